/*
 * Calls Updater.startUpdater_Player for joining operators and holders of lightcutter.*, but only
 * when update-notification.player is enabled in the config.
 */
package ru.renbenor.lightcutter.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.utils.Updater;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoinPlayer(final PlayerJoinEvent event) {
        if ((event.getPlayer().isOp() || event.getPlayer().hasPermission("lightcutter.*")) && Main.getInstance().getConfig().getBoolean("update-notification.player")) {
            Updater.startUpdater_Player(event.getPlayer());
        }
    }
}
