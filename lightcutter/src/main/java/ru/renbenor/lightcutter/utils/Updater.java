/*
 * Checks a remote endpoint for the latest release string and reports a mismatch to the console or
 * to a player. Each starter builds a fresh Updater, whose checkForUpdates reads one line and
 * compares it with the installed version. The console starter records the outcome in the shared
 * statusVersion field, which the player starter consults before making its own request.
 */
package ru.renbenor.lightcutter.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.renbenor.lightcutter.Main;

public class Updater {

    private int project = 105582;
    private URL checkURL;
    /**
     * Holds the installed version until checkForUpdates replaces it with the fetched one.
     */
    private String newVersion = "";
    /**
     * Shared across instances; only startUpdater_Console switches it to OLD, and nothing shown
     * sets it back.
     */
    public static String statusVersion = "CURRENT";
    private final Main plugin;

    public Updater(Main plugin, int projectID) {
        this.plugin = plugin;
        this.newVersion = plugin.getDescription().getVersion();
        this.project = projectID;
        try {
            // The base address can be overridden with the lightcutter.update-url system property;
            // on a malformed address checkURL stays null and checkForUpdates throws, which both
            // starters catch.
            this.checkURL = new URL(System.getProperty("lightcutter.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + projectID);
        } catch (final MalformedURLException e) {
        }
    }

    public int getProjectID() {
        return this.project;
    }
    public Main getPlugin() {
        return this.plugin;
    }

    public String getLatestVersion() {
        return this.newVersion;
    }

    public String getResourceURL() {
        return "https://www.spigotmc.org/resources/" + this.project;
    }

    public boolean checkForUpdates() throws Exception {
        final URLConnection con = this.checkURL.openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            this.newVersion = reader.readLine();
        }
        // Plain string comparison: any difference counts as an update, so installed 1.2 with
        // remote 1.1 still returns true.
        return !this.plugin.getDescription().getVersion().equals(this.newVersion);
    }
    public static void startUpdater_Console() {
        final Updater updater = new Updater(Main.getInstance(), 105582);
        try {
            if (updater.checkForUpdates()) {
                statusVersion = "OLD";
                Main._logger.sendMessage("§c ! New update found: " + updater.getLatestVersion());
                Main._logger.sendMessage("§c ! Recommended for installation: " + updater.getResourceURL());
            }
        } catch (final Exception e) {
            Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
            e.printStackTrace();
        }
    }
    public static void startUpdater_Player(final Player player) {
        if (player.isOp() || player.hasPermission("lightcutter.*") && Objects.equals(statusVersion, "OLD")) {
            // Every qualifying call makes a new network request on the calling thread.
            final Updater updater = new Updater(Main.getInstance(), 105582);
            try {
                if (updater.checkForUpdates()) {
                    player.sendMessage("");
                    player.sendMessage(Main.replacer("&f === &c&lLightCutter Notify &f==="));
                    player.sendMessage(Main.replacer("&c&l » &fNew update found: &a" + updater.getLatestVersion()));
                    player.sendMessage(Main.replacer("&c&l » &fYour version: &c" + Main.getInstance().getDescription().getVersion()));
                    player.sendMessage("");
                    player.sendMessage(Main.replacer("&c&l » &fRecommended for installation: &e" + updater.getResourceURL()));
                    player.sendMessage("");
                }
            } catch (final Exception e) {
                Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
                e.printStackTrace();
            }
        }
    }
}
