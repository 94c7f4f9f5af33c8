// Stand-in for Bukkit's Bukkit class, not the real API: static access to the stand-in server.
package org.bukkit;

import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    /**
     * The owner is dropped here, unlike Bukkit, whose inventory reports it as its holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static void broadcastMessage(String message) {
        server.print("[broadcast] " + message);
    }

    /** Prints the command as run, then hands it to the plug-in that registered it, if any. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        server.print("[" + sender.getName() + "] runs /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        JavaPlugin owner = server.getPluginManager().getCommandOwner(words[0]);
        // No permission from plugin.yml is tested and a blank Command is passed, unlike Bukkit,
        // which checks the command's permission first.
        return owner != null && owner.isEnabled() && owner.onCommand(sender, new Command(), words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }
}
