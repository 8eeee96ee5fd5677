// Stand-in of the Bukkit API (stubs/, see README): the server's state, commands and tab completion.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

import standin.Scheduler;

public class Server {
    private final Logger logger = Logger.getAnonymousLogger();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Scheduler scheduler = new Scheduler();
    private final Map<String, World> worlds = new HashMap<>();
    /** Commands by name, filled from the plugin.yml of each loaded plug-in. */
    public final Map<String, PluginCommand> commands = new HashMap<>();
    /** Online players by name. */
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** The server folder; plug-in data lies in its plugins/ folder. */
    public final File folder;

    public Server(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace();
            }
            public void flush() {}
            public void close() {}
        });
    }

    public Logger getLogger() { return logger; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public Scheduler getScheduler() { return scheduler; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    /** Worlds come into being when first named. */
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completer's list, or the online players' names when it gives null. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> list = command == null ? null : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // When the completer gives null, Bukkit offers only players the sender can see whose names
        // start with the last word, sorted; this stub gives every online name in join order.
        return list != null ? list : new ArrayList<>(players.keySet());
    }
}
