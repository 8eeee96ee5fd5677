/*
 * Pays players through the Vault economy for breaking log types listed in Maps.LogList, and tags
 * logs that players place so that breaking them later pays nothing. A break passes, in order, the
 * placed-log tag check, the cancel check, the disabled-world check and the player-mode checks
 * before any deposit. The place handler writes the tag that the break handler reads and then
 * removes.
 */
package ru.renbenor.lightcutter.listeners;

import java.util.Objects;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.utils.Configs;
import ru.renbenor.lightcutter.utils.Initiators;
import ru.renbenor.lightcutter.utils.Maps;

public class BlockListener implements Listener {
    /**
     * Read once when the class loads and shared by both handlers.
     */
    private static final FileConfiguration messageConfig = Configs.getFile(Configs.lang);

    @EventHandler
    public void onBlockBreakOak(final BlockBreakEvent event) {
        String treeName = Maps.LogList.get(event.getBlock().getType());

        if (treeName != null) {
            // Logs tagged by onBlockPlaceOak give no payment.
            // The tag goes with the broken log, so a natural log that later stands here pays.
            if(event.getBlock().hasMetadata("blockPlaced")) {
                // The tag is cleared only when the break goes through, so a cancelled break leaves
                // the log still tagged.
                if (!event.isCancelled()) event.getBlock().removeMetadata("blockPlaced", Main.getInstance());
                return;
            }
            if (event.isCancelled()) return;

            if(Main.getInstance().disabled_worlds.contains(event.getPlayer().getWorld().getName())) return;

            // Only the first matching mode sends its message and stops the payout, so a flying
            // creative player gets only the not-survival text. An empty message string hides the
            // text but still blocks payment.
            if (Maps.LogList.get(event.getBlock().getType()) != null && !event.getPlayer().getGameMode().equals(GameMode.SURVIVAL)) {
                if (!Objects.equals(messageConfig.getString("notification-messages.modes.not-survival"),""))
                    event.getPlayer().sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.not-survival")));
                return;
            } else if (Maps.LogList.get(event.getBlock().getType()) != null && event.getPlayer().getAllowFlight()) {
                if (!Objects.equals(messageConfig.getString("notification-messages.modes.is-flying"),""))
                    event.getPlayer().sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.is-flying")));
                return;
            } else if (Maps.LogList.get(event.getBlock().getType()) != null && event.getPlayer().isInvisible()) {
                if (!Objects.equals(messageConfig.getString("notification-messages.modes.is-invisible"),""))
                    event.getPlayer().sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.is-invisible")));
                return;
            }

            String treeCost = Maps.LogCost.get(event.getBlock().getType());

            // With drops disallowed the block is turned to air here, while the event itself stays
            // uncancelled.
            if (!Main.getInstance().getConfig().getBoolean("woodcutter-settings.world-settings.allow-drop")) {
                event.getBlock().setType(Material.AIR);
            }

            // Maps.LogCost must hold a numeric string for every type in LogList, since
            // Double.parseDouble throws on null or non-numeric text.
            EconomyResponse response = Initiators.getEconomy().depositPlayer(event.getPlayer(), Double.parseDouble(treeCost));
            // A failed deposit sends no message.
            if(response.transactionSuccess()) {
                event.getPlayer().sendMessage(Main.hex(messageConfig.getString("woodcutter-messages.world-messages.earn")
                        .replace("%amount%", Initiators.getEconomy().format(response.amount))
                        .replace("%block%", treeName)));
            }
        }
    }

    @EventHandler
    public void onBlockPlaceOak(final BlockPlaceEvent event) {
        if (Maps.LogList.get(event.getBlock().getType()) != null) {
            // Cancelled placements are not tagged.
            if (event.isCancelled()) return;
            Block block = event.getBlockPlaced();
            block.setMetadata("blockPlaced", new FixedMetadataValue(Main.getInstance(), "yes"));
        }
    }
}
