/*
 * Runs the /lightcutter subcommands by testing the arguments against a fixed chain of patterns in
 * order. The first branch that matches parses its value, writes it to the plugin config, saves the
 * file, replies to the sender and returns true. The cost branches and reload also call
 * Maps.LogsRefresh. The region add and remove branches change Main's working_regions list and then
 * write the whole list back to the config. Arguments matching no branch return false. A
 * non-numeric value in a numeric branch makes the parse throw NumberFormatException, which this
 * method does not catch.
 */
package ru.renbenor.lightcutter.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.utils.Configs;
import ru.renbenor.lightcutter.utils.Maps;

public class All implements CommandExecutor {

    /**
     * Given by Main.onEnable; the branches below reach the plugin through Main.getInstance()
     * instead.
     */
    private final Main plugin;

    public All(Main plugin) {this.plugin = plugin;}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The six cost branches map a tree keyword to a config key. For example, "/lightcutter
        // world costs dark 2.5" stores 2.5 under costs.dark-oak. Keywords compare whole and
        // ignoring case, so their order does not matter.
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("dark")) {

            // Double.parseDouble accepts forms such as "2.5", "3" or "1e2" and throws for text
            // like "two".
            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.dark-oak", value);
            Main.getInstance().saveConfig();

            // Runs after saveConfig, so it sees the new cost; the non-cost branches skip this
            // call.
            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &fdark-oak cost changed"));
            return true;
        }
        // The acacia, jungle, birch and spruce keys all end in "-oak", as written here.
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("acacia")) {

            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.acacia-oak", value);
            Main.getInstance().saveConfig();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &facacia-oak cost changed"));
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("jungle")) {

            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.jungle-oak", value);
            Main.getInstance().saveConfig();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &fjungle-oak cost changed"));
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("birch")) {

            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.birch-oak", value);
            Main.getInstance().saveConfig();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &fbirch-oak cost changed"));
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("spruce")) {

            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.spruce-oak", value);
            Main.getInstance().saveConfig();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &fspruce-oak cost changed"));
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args[2].equalsIgnoreCase("oak")) {

            double value = Double.parseDouble(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.costs.oak", value);
            Main.getInstance().saveConfig();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter » &foak cost changed"));
            return true;
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("drop")) {

            // parseBoolean gives true only for "true" in any case and false for anything else,
            // such as "yes"; it never throws.
            boolean value = Boolean.parseBoolean(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.world-settings.allow-drop", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fallow-drop changed"));
            return true;
        }

        // Must stay a four-argument match. "region particles count 20" sets the count to 20, while
        // the three-argument branch below takes "region particles true".
        if (args.length == 4 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("particles") && args[2].equalsIgnoreCase("count")) {

            int value = Integer.parseInt(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.regeneration.particles.count", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fParticles count changed"));
            return true;
        }
        // Any third word counts here, so "/lightcutter region particles count" with no number sets
        // particles.enable to false, since parseBoolean("count") is false.
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("particles")) {

            boolean value = Boolean.parseBoolean(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.regeneration.particles.enable", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fParticles value changed"));
            return true;
        }
        if (args.length == 4 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("regeneration") && args[2].equalsIgnoreCase("time")) {

            // Integer.parseInt rejects decimals such as "1.5" and values beyond the int range.
            int value = Integer.parseInt(args[3]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.regeneration.time", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fRegeneration time changed"));
            return true;
        }
        // As with particles, "/lightcutter region regeneration time" with no number lands here and
        // sets regeneration.enable to false.
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("regeneration")) {

            boolean valueB = Boolean.parseBoolean(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.regeneration.enable", valueB);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fRegeneration value changed"));
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("drop")) {

            boolean value = Boolean.parseBoolean(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.allow-drop", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fallow-drop changed"));
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("break")) {

            // Stored under need-break as a whole number; "3.0" throws.
            int value = Integer.parseInt(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.need-break", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fneed-break changed"));
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("earn")) {

            // Stored under region-settings.earn.
            double value = Double.parseDouble(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.earn", value);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fEarn changed"));
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("remove")) {

            // ArrayList.remove(Object) drops only the first equal entry and is case-sensitive. An
            // unknown name leaves the list unchanged, yet the config is still saved and "Region
            // removed" is still sent.
            Main.getInstance().working_regions.remove(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.working-regions", Main.getInstance().working_regions);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fRegion removed"));
            return true;
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("add")) {

            // No duplicate check: adding a name twice stores it twice, and one remove then deletes
            // only one copy.
            Main.getInstance().working_regions.add(args[2]);
            Main.getInstance().getConfig().set("woodcutter-settings.region-settings.working-regions", Main.getInstance().working_regions);
            Main.getInstance().saveConfig();

            sender.sendMessage(Main.replacer("&cLightCutter » &fRegion added"));
            return true;
        }

        // Rereads config.yml from disk after saveDefaultConfig recreates it if missing. Main's two
        // lists and the chosen block listener are still only set in onEnable, so changes there
        // need reboot.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload") ) {

            Main.getInstance().saveDefaultConfig();
            Main.getInstance().reloadConfig();
            Configs.CheckConfigs();
            Configs.SaveCustomConfigs();

            Maps.LogsRefresh();

            sender.sendMessage(Main.replacer("&cLightCutter > &fconfig reloaded!"));
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reboot")) {
            // Disabling unregisters this plugin's listeners. Enabling runs onEnable again, which
            // re-reads the lists and picks the listener by the reloaded mode. No reply is sent.
            Bukkit.getServer().getPluginManager().disablePlugin(Main.getInstance());
            Main.getInstance().reloadConfig();
            Bukkit.getServer().getPluginManager().enablePlugin(Main.getInstance());
            return true;
        }

        // Always true here, because Main registers this executor only for lightcutter; with no
        // arguments it prints the help list.
        if (args.length==0 && command.getName().equalsIgnoreCase("lightcutter")) {

            sender.sendMessage("");
            sender.sendMessage(Main.replacer(" &f&m   &c&l LIGHTCUTTER HELP &f&m   "));
            sender.sendMessage(Main.replacer(" &c&lREGION COMMANDS"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter world drop <true|false>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter world costs <type> <value>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region add <name>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region remove <name>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region earn <value>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region break <value>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region drop <true|false>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region regeneration <true|false>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region regeneration time <value>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region particles <true|false>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter region particles count <value>"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter reload"));
            sender.sendMessage(Main.replacer("&c&l » &f/lightcutter reboot"));
            sender.sendMessage("");

            return true;
        }
        // Returning false makes Bukkit show the command's usage text from the plugin description.
        return false;
    }
}
