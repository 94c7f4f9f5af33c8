// Stand-in for Bukkit's JavaPlugin, not the real API: data folder, config with the jar's defaults, resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private File file;
    private boolean enabled;
    private FileConfiguration config;

    /** Called by the stand-in's loader once the class is made. */
    public final void init(Server server, String name, File dataFolder, File file) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.file = file;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** The handler of the commands that plugin.yml gives this plug-in. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** A plug-in whose onEnable throws is left disabled. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        getLogger().info((enabled ? "Enabling " : "Disabling ") + name);
        try {
            if (enabled) onEnable();
            else onDisable();
        } catch (RuntimeException e) {
            getLogger().log(Level.SEVERE, "Error while " + (enabled ? "enabling " : "disabling ") + name, e);
            this.enabled = false;
        }
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        // This is a plain logger named after the plug-in, so messages get no "[name]" prefix,
        // unlike the PluginLogger that Bukkit hands out.
        return Logger.getLogger(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null)
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /** Copies a file of the plug-in's jar into its data folder, keeping one already there unless told to replace it. */
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        File out = new File(dataFolder, resourcePath);
        try (in) {
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out + " because it already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed copy throws here; Bukkit logs it at SEVERE and returns.
            throw new UncheckedIOException(e);
        }
    }

    /** A file of this plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        try {
            return new URL("jar:" + file.toURI() + "!/" + filename).openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
