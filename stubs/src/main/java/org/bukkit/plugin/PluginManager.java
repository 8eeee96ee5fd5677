// Stand-in of the Bukkit API (stubs/, see README): loads, enables and disables plug-ins and dispatches events.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {}

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) { this.server = server; }

    /** Makes the plug-in that the description names from the class loader; its data lies in plugins/<name>/. */
    public JavaPlugin loadPlugin(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(server.folder, "plugins/" + description.getName()), loader);
        plugins.put(description.getName(), plugin);
        for (Object name : description.getCommands()) {
            server.commands.put(name.toString(), new PluginCommand(name.toString(), plugin, description.getUsage(name)));
        }
        return plugin;
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    /** An exception from onEnable is printed and leaves the plug-in disabled. */
    public void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (javaPlugin.isEnabled()) return;
        javaPlugin.setEnabled(true);
        try {
            javaPlugin.onEnable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + javaPlugin.getName(), e);
            // Bukkit instead logs the error and leaves the plug-in enabled.
            disablePlugin(plugin);
        }
    }

    /** Runs onDisable, then drops the plug-in's listeners and scheduled tasks. */
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (!javaPlugin.isEnabled()) return;
        javaPlugin.setEnabled(false);
        try {
            javaPlugin.onDisable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + javaPlugin.getName(), e);
        }
        // Services the plug-in registered stay in the ServicesManager, unlike Bukkit, which
        // unregisters them on disable.
        handlers.removeIf(handler -> handler.plugin() == plugin);
        server.getScheduler().cancelTasks(plugin);
    }

    public void disablePlugins() { plugins.values().forEach(this::disablePlugin); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only, unlike Bukkit, which also finds a listener class's own non-public
        // handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(plugin, listener, method, annotation.priority()));
        }
    }

    /** Runs the handlers for this event from LOWEST to MONITOR, cancelled or not; an exception is printed. */
    public void callEvent(Event event) {
        List<Handler> ordered = new ArrayList<>(handlers);
        ordered.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : ordered) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to a listener", e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
