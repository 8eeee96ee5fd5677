/*
 * Runs a region-only woodcutting job with WorldGuard. Inside regions whose id, up to its first
 * space, is in working_regions, log breaks are counted per player in Main.broken_trees and pay a
 * fixed sum only once every need-break breaks, and logs can regrow on a timer. Both handlers
 * listen to BlockBreakEvent: the LOWEST-priority regeneration handler runs before the LOW-priority
 * counting handler, and the counting handler cancels the event. Regions are looked up at the
 * player's location, not the broken block's. checkModes keeps players who are not in survival, may
 * fly or are invisible from counting.
 */
package ru.renbenor.lightcutter.listeners;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import java.util.Objects;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.scheduler.BukkitRunnable;

import ru.renbenor.lightcutter.Main;
import ru.renbenor.lightcutter.utils.Configs;
import ru.renbenor.lightcutter.utils.Initiators;
import ru.renbenor.lightcutter.utils.Maps;

public class BlockListener_with_WorldGuard implements Listener {
    /**
     * Built when the class loads, so WorldGuard must already be enabled; this one query and the
     * message file are shared by every event.
     */
    private static final RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
    private static final RegionQuery query = container.createQuery();
    private static final FileConfiguration messageConfig = Configs.getFile(Configs.lang);

    @EventHandler(priority = EventPriority.LOW)
    public void onBlockBreakOak(final BlockBreakEvent event) {
        String treeName = Maps.LogList.get(event.getBlock().getType());
        if (treeName != null) {
            if (Main.getInstance().disabled_worlds.contains(event.getPlayer().getWorld().getName())) return;

            Location loc = BukkitAdapter.adapt(event.getPlayer().getLocation());

            ApplicableRegionSet set = query.getApplicableRegions(loc);

            for (ProtectedRegion region : set) {

                // A region counts when the part of its id before the first space is listed in
                // working_regions.
                if (Main.getInstance().working_regions.contains(region.getId().split(" ")[0])) {
                    // A player with a counter entry is mid-cycle; a player without one starts the
                    // first cycle in the else branch.
                    if (Main.broken_trees.get(event.getPlayer()) != null) {

                        if(checkModes(event.getBlock(), event.getPlayer())) {
                            // Blocked players get the event cancelled, so the log stays.
                            event.setCancelled(true);
                            return;
                        }

                        // The block is removed by code before the event is cancelled below, so
                        // breakNaturally supplies the drops while the cancel only stops the normal
                        // break handling.
                        if (!Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.allow-drop")) {
                            event.getBlock().setType(Material.AIR);
                        } else {
                            event.getBlock().breakNaturally();
                        }
                        // Worked cycle with need-break 3: the first break seeds the counter at 2,
                        // the next lowers it to 1, and the third finds 1, pays and resets it to 3,
                        // so each later payment again takes three breaks (3 to 2, 2 to 1, then
                        // pay).
                        if (Main.broken_trees.get(event.getPlayer()) > 1) {
                            Main.broken_trees.put(event.getPlayer(), Main.broken_trees.get(event.getPlayer()) - 1);

                            // ACTIONBAR or CHAT_ACTIONBAR shows the remaining count above the
                            // hotbar, and CHAT or CHAT_ACTIONBAR shows it in chat; any other value
                            // shows nothing here.
                            if (Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "ACTIONBAR") || Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT_ACTIONBAR")) {
                                event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained")
                                    .replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer())))))); }

                            if (Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT") || Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT_ACTIONBAR")) {
                                event.getPlayer().sendMessage(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained")
                                    .replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer()))))); }

                            event.setCancelled(true);
                            return;
                        }

                        // The payout is the fixed region earn value, whatever the log type.
                        double treeCost = Main.getInstance().getConfig().getDouble("woodcutter-settings.region-settings.earn");
                        EconomyResponse response = Initiators.getEconomy().depositPlayer(event.getPlayer(), treeCost);

                        if (response.transactionSuccess()) {
                            // The counter resets only on a successful deposit; on failure it stays
                            // as it is and the event is not cancelled at this point.
                            Main.broken_trees.put(event.getPlayer(), Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.need-break"));
                            event.getPlayer().sendMessage(Main.hex(messageConfig.getString("woodcutter-messages.region-messages.earn")
                                    .replace("%amount%", Initiators.getEconomy().format(response.amount))));
                            event.setCancelled(true);
                            return;
                        }
                    } else {

                        if(checkModes(event.getBlock(), event.getPlayer())) {
                            event.setCancelled(true);
                            return;
                        }

                        // putIfAbsent seeds need-break minus one because this break already
                        // counts; unlike the mid-cycle branch, the log is not removed before the
                        // cancel, so it stays in place.
                        Main.broken_trees.putIfAbsent(event.getPlayer(), (Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.need-break") - 1));
                        // This first-cycle notice always goes to chat, whatever messages-type
                        // says.
                        event.getPlayer().sendMessage(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained").replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer())))));
                        event.setCancelled(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * LOWEST priority makes this run before onBlockBreakOak on the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreakRegeneration(final BlockBreakEvent event) {
        if(!Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.regeneration.enable")) return;

        String treeName = Maps.LogList.get(event.getBlock().getType());

        if(treeName != null) {
            if (Main.getInstance().disabled_worlds.contains(event.getPlayer().getWorld().getName())) return;

            Location loc = BukkitAdapter.adapt(event.getPlayer().getLocation());

            ApplicableRegionSet set = query.getApplicableRegions(loc);

            for (ProtectedRegion region : set) {

                if (Main.getInstance().working_regions.contains(region.getId().split(" ")[0])) {
                    // Regrowth applies only when Maps.LogCheck maps the type to itself; a missing
                    // entry gives false through checkEquals.
                    if(BlockListener_with_WorldGuard.checkEquals(event.getBlock().getType(), Maps.LogCheck.get(event.getBlock().getType()))) {
                        // The one-tick delay lets the event, which the counting handler may
                        // cancel, finish before the block is cleared.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                try {
                                    event.getBlock().setType(Material.AIR);

                                    // After regeneration.time ticks, the cleared spot is refilled
                                    // with the change-to material.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Material.valueOf and Particle.valueOf throw
                                                // IllegalArgumentException on unknown names, which
                                                // the catch below prints instead of letting the task
                                                // fail.
                                                Material changeto = Material.valueOf(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.regeneration.change-to"));
                                                event.getBlock().setType(changeto);

                                                if (Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.regeneration.particles.enable")) {
                                                    Particle particle = Particle.valueOf(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.regeneration.particles.particle"));
                                                    // The particle count comes from config, and
                                                    // particles spawn at the block's corner location.
                                                    event.getBlock().getLocation().getWorld().spawnParticle(particle, event.getBlock().getLocation(), Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.regeneration.particles.count"));
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }.runTaskLater(Main.getInstance(), Main.getInstance().getConfig().getLong("woodcutter-settings.region-settings.regeneration.time"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 1L);
                    }
                }
            }
        }
    }

    /**
     * Compares two values, treating any two Numbers as equal when their double values match, e.g.
     * Integer 3 and Double 3.0; a null argument gives false, and all other types use equals.
     */
    public static boolean checkEquals(Object o1, Object o2) {
        if (o1 != null && o2 != null) {
            return o1 instanceof Number && o2 instanceof Number
                    ? ((Number)o1).doubleValue() == ((Number)o2).doubleValue()
                    : o1.equals(o2); }

        return false;
    }

    /**
     * Returns true when the player may not count the break, sending the first matching mode
     * message unless it is empty. Checks run not-survival, then flying, then invisible, and
     * non-log blocks always return false.
     */
    private static boolean checkModes(Block block, Player player) {
        if (Maps.LogList.get(block.getType()) != null && !player.getGameMode().equals(GameMode.SURVIVAL)) {
            if (!Objects.equals(messageConfig.getString("notification-messages.modes.not-survival"),""))
                player.sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.not-survival")));
            return true;
        } else if (Maps.LogList.get(block.getType()) != null && player.getAllowFlight()) {
            if (!Objects.equals(messageConfig.getString("notification-messages.modes.is-flying"),""))
                player.sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.is-flying")));
            return true;
        } else if (Maps.LogList.get(block.getType()) != null && player.isInvisible()) {
            if (!Objects.equals(messageConfig.getString("notification-messages.modes.is-invisible"), ""))
                player.sendMessage(Main.hex(messageConfig.getString("notification-messages.modes.is-invisible")));
            return true;
        }

        return false;
    }

    public static WorldGuardPlugin getWorldGuard() {
        // Bukkit's getPlugin returns null when no plugin of that name is loaded, and the cast
        // assumes the result is WorldGuard's plugin class.
        return (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
    }
}
