/*
 * Serves as the plugin's entry point, along with two color-code helpers. On enable it stores
 * itself in the static instance and writes the default config files. It then fills the
 * disabled-world and working-region lists from the config and registers exactly one block
 * listener, chosen by woodcutter-settings.mode. Last it registers the join listener, the command
 * executor and the tab completer. getInstance returns null until onEnable has run.
 */
package ru.renbenor.lightcutter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.renbenor.lightcutter.commands.All;
import ru.renbenor.lightcutter.listeners.BlockListener;
import ru.renbenor.lightcutter.listeners.BlockListener_with_WorldGuard;
import ru.renbenor.lightcutter.listeners.JoinListener;
import ru.renbenor.lightcutter.listeners.TabCompletion;
import ru.renbenor.lightcutter.utils.Configs;
import ru.renbenor.lightcutter.utils.Initiators;

public final class Main extends JavaPlugin {
    /**
     * Assigned as the first step of onEnable, so each later step in enable can call getInstance.
     */
    public static Main instance;

    public static Main getInstance() {
        return instance;
    }

    /**
     * Static and shared across threads through ConcurrentHashMap, with an Integer per player; this
     * class only empties it on disable.
     */
    public static final ConcurrentHashMap<Player, Integer> broken_trees = new ConcurrentHashMap<>();
    public ArrayList<String> disabled_worlds = new ArrayList<>();
    public ArrayList<String> working_regions = new ArrayList<>();

    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        Configs.SaveCustomConfigs();

        // Both lists are filled only here, emptied first so that an enable after the reboot
        // command holds each entry once. After that, only the region add and remove commands
        // change working_regions.
        this.disabled_worlds.clear();
        this.working_regions.clear();
        this.disabled_worlds.addAll(getInstance().getConfig().getStringList("main-settings.disabled-world"));
        this.working_regions.addAll(getInstance().getConfig().getStringList("woodcutter-settings.region-settings.working-regions"));

        // The match is exact and case-sensitive, and Objects.equals gives false when the key is
        // missing. Any value other than WORLD or REGION therefore registers no block listener.
        if (Objects.equals(getConfig().getString("woodcutter-settings.mode"), "WORLD")) {
            getServer().getPluginManager().registerEvents(new BlockListener(), this);
        }
        if (Objects.equals(getConfig().getString("woodcutter-settings.mode"), "REGION")) {
            getServer().getPluginManager().registerEvents(new BlockListener_with_WorldGuard(), this);
        }
        getServer().getPluginManager().registerEvents(new JoinListener(), this);
        // Bukkit returns null here for a command not declared in the plugin description, so the
        // lightcutter command must be declared there.
        getServer().getPluginCommand("lightcutter").setExecutor(new All(this));
        getCommand("lightcutter").setTabCompleter(new TabCompletion());

        Initiators.StartPluginMessage();

    }

    public void onDisable() {
        broken_trees.clear();
        getServer().getConsoleSender().sendMessage("§c");
        getServer().getConsoleSender().sendMessage("§c » §fLightCutter " + this.getDescription().getVersion() + " disabled");
        getServer().getConsoleSender().sendMessage("§c");
    }

    public static String replacer(String what) {
        return ChatColor.translateAlternateColorCodes('&', what);
    }

    /**
     * Expands each #RRGGBB into the &x&R&R&G&G&B&B form. For example "#ff0000" becomes "xff0000",
     * then "&x&f&f&0&0&0&0".
     */
    public static String hex(String message) {

        Pattern pattern = Pattern.compile("(#[a-fA-F0-9]{6})");
        Matcher matcher = pattern.matcher(message);

        while (matcher.find()) {
            String HexCode = message.substring(matcher.start(), matcher.end());
            String ReplaceSharp = HexCode.replace('#', 'x');

            char[] ch = ReplaceSharp.toCharArray();
            StringBuilder builder = new StringBuilder("");
            for (char c : ch) {
                builder.append("&" + c);
            }
            // String.replace swaps every occurrence of this code at once. The matcher is rebuilt
            // because the string changed, and the loop ends because the expanded text holds no
            // '#'.
            message = message.replace(HexCode, builder.toString());
            matcher = pattern.matcher(message);
        }

        // The x and hex digits are all valid codes, so each inserted & becomes §; the final
        // replace also turns any other & into §.
        return ChatColor.translateAlternateColorCodes('&', message).replace('&', '§');
    }

    /**
     * Read once, when the Main class is initialized.
     */
    public static ConsoleCommandSender _logger = Bukkit.getServer().getConsoleSender();
}
