/*
 * Suggests arguments for the lightcutter command to senders with lightcutter.*. The checks are
 * tried in order, and the first one that matches returns a new list: top-level subcommands for the
 * first word, region or world options for the second word, and value hints for a few third words.
 */
package ru.renbenor.lightcutter.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class TabCompletion implements TabCompleter {

    public final List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning null leaves completion to the server's default, which in Bukkit suggests
        // player names.
        if (!sender.hasPermission("lightcutter.*")) return null;

        // args.length of 0 or 1 means the first word is still being typed; only this branch checks
        // the command name.
        if (cmd.getName().equalsIgnoreCase("lightcutter") && args.length <= 1) {
            List<String> e = new ArrayList<>();
            e.add("region");
            e.add("world");
            e.add("reload");
            return e;
        }

        // For lightcutter, reaching this point means at least two words exist, so the later checks
        // can read args[1].
        if (args[0].equalsIgnoreCase("region") && args.length <= 2) {
            List<String> e = new ArrayList<>();
            e.add("add");
            e.add("remove");
            e.add("earn");
            e.add("break");
            e.add("drop");
            e.add("regeneration");
            // Entries that contain a space are offered as one single suggestion.
            e.add("regeneration time");
            e.add("particles");
            e.add("particles count");
            return e;
        }

        // Any fourth or later word fails these length limits and falls through to the drop checks
        // or to null.
        if (args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("regeneration") && args.length <= 3) {
            List<String> e = new ArrayList<>();
            e.add("true");
            e.add("false");
            e.add("time");
            return e;
        }

        if (args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("particles") && args.length <= 3) {
            List<String> e = new ArrayList<>();
            e.add("true");
            e.add("false");
            e.add("count");
            return e;
        }

        if (args[0].equalsIgnoreCase("world") && args.length <= 2) {
            List<String> e = new ArrayList<>();
            e.add("drop");
            e.add("costs");
            return e;
        }

        if (args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("costs") && args.length <= 3) {
            List<String> e = new ArrayList<>();
            e.add("oak");
            e.add("spruce");
            e.add("birch");
            e.add("jungle");
            e.add("acacia");
            e.add("dark");
            return e;
        }

        // The drop checks have no length limit, so true and false are offered again for every
        // later word, for example after "world drop true".
        if (args[0].equalsIgnoreCase("world") && args[1].equalsIgnoreCase("drop")) {
            List<String> e = new ArrayList<>();
            e.add("true");
            e.add("false");
            return e;
        }

        if (args[0].equalsIgnoreCase("region") && args[1].equalsIgnoreCase("drop")) {
            List<String> e = new ArrayList<>();
            e.add("true");
            e.add("false");
            return e;
        }
        // Any other combination, such as "region add <name>", reaches here and gets the default
        // completion.
        return null;
    }
}
