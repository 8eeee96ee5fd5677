/*
 * Pays players through the Vault economy for breaking the log types listed in Maps.LogList, and
 * tags logs that players place so that breaking them pays nothing. The place handler sets the
 * "blockPlaced" metadata that the break handler reads; a break of a tagged log clears the tag and
 * returns before any payment. Untagged breaks are skipped when the event is cancelled, when the
 * world is in disabled_worlds, or when checkModes matches the player; otherwise the price from
 * Maps.LogCost is deposited and the earn message is sent.
 */
package ru.renbenor.lightcutter.listeners;

import java.util.Objects;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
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
     * Read once, when the class is initialised, and shared by checkModes and the earn message.
     */
    private static final FileConfiguration messageConfig = Configs.getFile(Configs.lang);

    @EventHandler
    public void onBlockBreakOak(BlockBreakEvent e) {
        // A null name means the block is not a tracked log type, so the handler does nothing for
        // it.
        String treeName = Maps.LogList.get(e.getBlock().getType());
        if (treeName != null) {
            // The placement tag is checked first, so placing a log and breaking it again cannot be
            // used to farm money.
            // The tag goes with the broken log, so a natural log that later stands here pays.
            if (e.getBlock().hasMetadata("blockPlaced")) {
                // The tag is removed only when the break goes ahead; on a cancelled break the log
                // stays and keeps its tag.
                if (!e.isCancelled()) e.getBlock().removeMetadata("blockPlaced", Main.getInstance());
                return;
            }
            // Only untagged logs reach this point, and a cancelled break of one never pays.
            if (e.isCancelled()) return;
            if (Main.getInstance().disabled_worlds.contains(e.getPlayer().getWorld().getName())) return;
            if (BlockListener.checkModes(e.getBlock(), e.getPlayer())) {
                // In a blocked mode the player is never paid; the break itself is cancelled only
                // when disable-breaking-in-modes is true, and otherwise it goes through unpaid.
                if (Main.getInstance().getConfig().getBoolean("woodcutter-settings.world-settings.disable-breaking-in-modes")) e.setCancelled(true);
                return;
            }
            String treeCost = Maps.LogCost.get(e.getBlock().getType());
            // With allow-drop off, the block is turned to air inside the handler, so no log is
            // left to drop, while the event itself stays uncancelled.
            if (!Main.getInstance().getConfig().getBoolean("woodcutter-settings.world-settings.allow-drop")) e.getBlock().setType(Material.AIR);
            // The cost string from Maps.LogCost is parsed as a double, so "2.5" deposits 2.5; the
            // message shows the amount from the response, formatted by the economy.
            EconomyResponse response = Initiators.getEconomy().depositPlayer(e.getPlayer(), Double.parseDouble(treeCost));
            if (response.transactionSuccess()) e.getPlayer().sendMessage(Main.hex(messageConfig.getString("woodcutter-messages.world-messages.earn").replace("%amount%", Initiators.getEconomy().format(response.amount)).replace("%block%", treeName)));
        }
    }

    @EventHandler
    public void onBlockPlaceOak(BlockPlaceEvent e) {
        if (Maps.LogList.get(e.getBlock().getType()) != null) {
            if (e.isCancelled()) return;
            Block block = e.getBlockPlaced();
            // The stored value is never read; onBlockBreakOak only checks whether the key is
            // present.
            block.setMetadata("blockPlaced", new FixedMetadataValue(Main.getInstance(), "yes"));
        }
    }

    /**
     * Checks three modes in order (non-survival game mode, flight allowed, invisible) and returns
     * true at the first match, after sending that mode's message unless its configured text is
     * exactly empty; a block that is not in LogList always yields false.
     */
    private static boolean checkModes(Block block, Player player) {
        if (Maps.LogList.get(block.getType()) != null && player.getGameMode() != GameMode.SURVIVAL) {
            if (!Objects.equals(BlockListener.messageConfig.getString("notification-messages.modes.not-survival"), "")) player.sendMessage(Main.hex(BlockListener.messageConfig.getString("notification-messages.modes.not-survival")));
            return true;
        }
        if (Maps.LogList.get(block.getType()) != null && player.getAllowFlight()) {
            if (!Objects.equals(BlockListener.messageConfig.getString("notification-messages.modes.is-flying"), "")) player.sendMessage(Main.hex(BlockListener.messageConfig.getString("notification-messages.modes.is-flying")));
            return true;
        }
        if (Maps.LogList.get(block.getType()) != null && player.isInvisible()) {
            if (!Objects.equals(BlockListener.messageConfig.getString("notification-messages.modes.is-invisible"), "")) player.sendMessage(Main.hex(BlockListener.messageConfig.getString("notification-messages.modes.is-invisible")));
            return true;
        }
        return false;
    }
}
