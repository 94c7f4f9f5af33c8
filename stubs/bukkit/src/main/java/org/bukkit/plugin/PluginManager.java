// Stand-in for Bukkit's PluginManager, not the real API: loads plug-in jars, enables them and passes events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<JavaPlugin> enableOrder = new ArrayList<>();
    private URLClassLoader classLoader;

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public JavaPlugin getCommandOwner(String command) {
        return commands.get(command.toLowerCase());
    }

    /**
     * Loads every jar of the folder through one class loader, so plug-ins reach each other's
     * classes, then enables first the plug-ins that another names in its softdepend.
     */
    @SuppressWarnings("unchecked")
    public void loadPlugins(File folder) throws Exception {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) return;
        List<URL> urls = new ArrayList<>();
        for (File jar : jars) urls.add(jar.toURI().toURL());
        classLoader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        Set<String> softDepended = new HashSet<>();
        for (File jar : jars) {
            try (InputStream in = new URL("jar:" + jar.toURI() + "!/plugin.yml").openStream()) {
                Map<String, Object> description = new Yaml().load(in);
                String name = (String) description.get("name");
                JavaPlugin plugin = (JavaPlugin) classLoader.loadClass((String) description.get("main"))
                        .getDeclaredConstructor().newInstance();
                plugin.init(server, name, new File(folder, name), jar);
                plugins.put(name, plugin);
                softDepended.addAll((List<String>) description.getOrDefault("softdepend", List.of()));
                ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                        .forEach(command -> commands.put(command.toLowerCase(), plugin));
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        enableOrder.addAll(plugins.values());
        // Only softdepend is read: named plug-ins go first and the rest keep their listing order,
        // since the sort is stable. Bukkit also honours depend and loadbefore, orders the whole
        // graph, and loads as well as enables plug-ins in that order.
        enableOrder.sort(Comparator.comparing(plugin -> !softDepended.contains(plugin.getName())));
        enableOrder.forEach(plugin -> plugin.setEnabled(true));
    }

    public void disablePlugins() throws Exception {
        for (int i = enableOrder.size() - 1; i >= 0; i--) enableOrder.get(i).setEnabled(false);
        if (classLoader != null) classLoader.close();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument goes unused and only public methods are scanned. Bukkit also
        // registers the listener class's own non-public handlers, and it refuses listeners from a
        // plug-in that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                handlers.add(new Handler(listener, method, annotation));
        }
    }

    /** Calls the handlers of this event by priority, skipping ignoreCancelled ones once it is cancelled. */
    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>(handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isInstance(event)).toList());
        matching.sort(Comparator.comparing(h -> h.annotation().priority()));
        for (Handler handler : matching) {
            if (handler.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())
                continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.listener().getClass().getName(), e.getCause());
            }
        }
    }
}
