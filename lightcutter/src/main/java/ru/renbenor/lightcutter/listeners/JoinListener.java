/*
 * Tells players who have the lightcutter.* permission, when they join, that a newer plugin version
 * exists. The check runs only when Updater.statusVersion is "OLD" and update-notification.player
 * is enabled; a fresh Updater then queries again, and if checkForUpdates reports true the notice
 * is sent. The notice is in Russian when main-settings.lang is RU and in English for any other
 * value, including a missing one.
 */
package ru.renbenor.lightcutter.listeners;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.utils.Updater;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoinPlayer(PlayerJoinEvent e) {
        // The permission is checked first, so a join without it ends before statusVersion or the
        // config is read.
        if (e.getPlayer().hasPermission("lightcutter.*") && Updater.statusVersion.equals("OLD") && Main.getInstance().getConfig().getBoolean("update-notification.player")) {
            // A new Updater is created for every qualifying join instead of being reused.
            Updater updater = new Updater(Main.getInstance(), 105689);
            // Any exception from the check or from building the lines is caught and logged as a
            // warning with its stack trace, and the join itself continues.
            try {
                if (updater.checkForUpdates()) {
                    if (Objects.equals(Main.getInstance().getConfig().getString("main-settings.lang"), "RU")) {
                        // Blank lines frame the notice, and each text line passes through
                        // Main.replacer before it is sent.
                        e.getPlayer().sendMessage("");
                        e.getPlayer().sendMessage(Main.replacer("&f === &c&lLIGHTCUTTER NOTIFY &f==="));
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fНайдено новое обновление: &a" + updater.getLatestVersion()));
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fВаша версия: &c" + Main.getInstance().getDescription().getVersion()));
                        e.getPlayer().sendMessage("");
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fРекомендуется для установки: &e" + updater.getResourceURL()));
                        e.getPlayer().sendMessage("");
                    } else {
                        e.getPlayer().sendMessage("");
                        e.getPlayer().sendMessage(Main.replacer("&f === &c&lLIGHTCUTTER NOTIFY &f==="));
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fNew update found: &a" + updater.getLatestVersion()));
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fYour version: &c" + Main.getInstance().getDescription().getVersion()));
                        e.getPlayer().sendMessage("");
                        e.getPlayer().sendMessage(Main.replacer("&c&l » &fRecommended for installation: &e" + updater.getResourceURL()));
                        e.getPlayer().sendMessage("");
                    }
                }
            }
            catch (Exception exception) {
                Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
                exception.printStackTrace();
            }
        }
    }
}
