/*
 * Runs a region woodcutting game inside WorldGuard regions whose first id token is listed in
 * working_regions, with an optional delayed replacement of broken logs. Main.broken_trees holds,
 * per player, how many more logs must be broken before a payout: the first log in a region creates
 * the count, each later one lowers it, and at the end the player is paid a flat amount and the
 * count is reset to need-break. The LOWEST-priority regeneration handler is called before the LOW
 * counting handler for the same break, and it schedules tasks that clear the block and later set
 * it to a configured material.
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
     * Built once at class load and shared by both break handlers, so WorldGuard must already be
     * loaded when this class is first used.
     */
    private static final RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
    private static final RegionQuery query = container.createQuery();
    private static final FileConfiguration messageConfig = Configs.getFile(Configs.lang);


    @EventHandler(priority = EventPriority.LOW)
    public void onBlockBreakOak(BlockBreakEvent event) {
        String treeName = Maps.LogList.get(event.getBlock().getType());
        if (treeName != null) {
            if (Main.getInstance().disabled_worlds.contains(event.getPlayer().getWorld().getName())) return;

            // Regions are looked up at the player's position rather than at the broken block's
            // position.
            Location loc = BukkitAdapter.adapt(event.getPlayer().getLocation());

            ApplicableRegionSet set = query.getApplicableRegions(loc);

            for (ProtectedRegion region: set) {
                // Only the first space-separated token of the region id is compared, so an id
                // "forest a" would match an entry "forest".
                if (Main.getInstance().working_regions.contains(region.getId().split(" ")[0])) {
                    // A stored count means the player is already in a round; without one, the code
                    // after this block starts a new round.
                    if (Main.broken_trees.get(event.getPlayer()) != null) {
                        if (BlockListener_with_WorldGuard.checkModes(event.getBlock(), event.getPlayer())) {
                            if (Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.disable-breaking-in-modes")) event.setCancelled(true);
                            return;
                        }

                        // Both branches take the log away here because the returns below cancel
                        // the event: with allow-drop off it becomes air with no items, and with it
                        // on it breaks naturally and drops.
                        if (!Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.allow-drop")) event.getBlock().setType(Material.AIR);
                        else event.getBlock().breakNaturally();

                        // Worked example with need-break 5: the first break stores 4, later breaks
                        // lower it to 3, 2 and 1, and the fifth break finds 1 and pays; after the
                        // reset to 5 the next round also takes five breaks.
                        if (Main.broken_trees.get(event.getPlayer()) > 1) {
                            Main.broken_trees.put(event.getPlayer(), Main.broken_trees.get(event.getPlayer()) - 1);

                            // messages-type selects the channel: ACTIONBAR, CHAT, or
                            // CHAT_ACTIONBAR for both; any other value sends no remaining-count
                            // message here.
                            if (Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "ACTIONBAR") || Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT_ACTIONBAR")) event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained").replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer()))))));
                            if (Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT") || Objects.equals(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.messages-type"), "CHAT_ACTIONBAR")) event.getPlayer().sendMessage(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained").replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer())))));
                            event.setCancelled(true);
                            return;
                        }

                        // The payout is a flat earn value from the region settings, not the
                        // per-log price that BlockListener uses.
                        double treeCost = Main.getInstance().getConfig().getDouble("woodcutter-settings.region-settings.earn");

                        EconomyResponse response = Initiators.getEconomy().depositPlayer(event.getPlayer(), treeCost);
                        if (response.transactionSuccess()) {
                            // Only a successful deposit resets the count to need-break; the earn
                            // message always goes to chat, whatever messages-type is.
                            Main.broken_trees.put(event.getPlayer(), Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.need-break"));
                            event.getPlayer().sendMessage(Main.hex(messageConfig.getString("woodcutter-messages.region-messages.earn").replace("%amount%", Initiators.getEconomy().format(response.amount))));
                            event.setCancelled(true);
                            return;
                        }
                        // After a failed deposit the count stays at 1, the event is left
                        // uncancelled, and the loop goes on to the next region in the set.
                        continue;
                    }

                    // A blocked mode at the start of a round always cancels the break, while the
                    // in-round check obeys disable-breaking-in-modes.
                    if (BlockListener_with_WorldGuard.checkModes(event.getBlock(), event.getPlayer())) {
                        event.setCancelled(true);
                        return;
                    }

                    // The first break already counts, so one less than need-break is stored; this
                    // log is neither cleared nor broken, and the cancelled event leaves it in
                    // place.
                    Main.broken_trees.putIfAbsent(event.getPlayer(), Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.need-break") - 1);
                    event.getPlayer().sendMessage(Main.replacer(messageConfig.getString("woodcutter-messages.region-messages.remained").replace("%number%", String.valueOf(Main.broken_trees.get(event.getPlayer())))));
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreakRegeneration(BlockBreakEvent event) {
        // The whole handler is inactive unless regeneration.enable is true.
        if (!Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.regeneration.enable")) return;

        String treeName = Maps.LogList.get(event.getBlock().getType());
        if (treeName != null) {
            if (Main.getInstance().disabled_worlds.contains(event.getPlayer().getWorld().getName())) return;

            Location loc = BukkitAdapter.adapt(event.getPlayer().getLocation());

            ApplicableRegionSet set = query.getApplicableRegions(loc);

            for (ProtectedRegion region: set) {
                // checkEquals compares the block type with its Maps.LogCheck entry; a type missing
                // from LogCheck gives null and therefore no regeneration, and one task pair is
                // scheduled for each matching region.
                if (Main.getInstance().working_regions.contains(region.getId().split(" ")[0]) && BlockListener_with_WorldGuard.checkEquals(event.getBlock().getType(), Maps.LogCheck.get(event.getBlock().getType()))) {
                    // The outer task runs one tick later, after the break has been handled, and
                    // clears the block to air; the inner task waits regeneration.time ticks and
                    // then sets the block to the change-to material.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            try {
                                Block block = event.getBlock();

                                block.setType(Material.AIR);

                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Material.valueOf and Particle.valueOf throw on a
                                            // null setting or a name that is not an enum constant;
                                            // the catch prints the trace, and for a bad material
                                            // the block stays air.
                                            Material changeto = Material.valueOf(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.regeneration.change-to"));
                                            block.setType(changeto);

                                            if (Main.getInstance().getConfig().getBoolean("woodcutter-settings.region-settings.regeneration.particles.enable")) {
                                                Particle particle = Particle.valueOf(Main.getInstance().getConfig().getString("woodcutter-settings.region-settings.regeneration.particles.particle"));
                                                // The particles spawn at the block's location, which
                                                // is its lower corner, in the number set by
                                                // particles.count.
                                                block.getLocation().getWorld().spawnParticle(particle, block.getLocation(), Main.getInstance().getConfig().getInt("woodcutter-settings.region-settings.regeneration.particles.count"));
                                            }
                                        }
                                        catch (Exception ex) { ex.printStackTrace(); }
                                    }
                                }.runTaskLater(Main.getInstance(), Main.getInstance().getConfig().getLong("woodcutter-settings.region-settings.regeneration.time"));
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }
                    }.runTaskLater(Main.getInstance(), 1);
                }
            }
        }
    }

    /**
     * A null on either side counts as unequal, two Numbers are compared by their double values
     * (Integer 1 and Long 1 are equal), and anything else falls back to equals.
     */
    public static boolean checkEquals(Object o1, Object o2) {
        if (o1 == null || o2 == null) return false;
        return (o1 instanceof Number && o2 instanceof Number) ? ((Number)o1).doubleValue() == ((Number)o2).doubleValue() : o1.equals(o2);
    }

    /**
     * Same three mode checks in the same order as in BlockListener, each sending its message
     * unless the configured text is exactly empty and returning true at the first match.
     */
    private static boolean checkModes(Block block, Player player) {
        if (Maps.LogList.get(block.getType()) != null && player.getGameMode() != GameMode.SURVIVAL) {
            if (!Objects.equals(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.not-survival"), "")) player.sendMessage(Main.hex(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.not-survival")));
            return true;
        }
        if (Maps.LogList.get(block.getType()) != null && player.getAllowFlight()) {
            if (!Objects.equals(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.is-flying"), "")) player.sendMessage(Main.hex(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.is-flying")));
            return true;
        }
        if (Maps.LogList.get(block.getType()) != null && player.isInvisible()) {
            if (!Objects.equals(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.is-invisible"), "")) player.sendMessage(Main.hex(BlockListener_with_WorldGuard.messageConfig.getString("notification-messages.modes.is-invisible")));
            return true;
        }
        return false;
    }

    /**
     * Returns null when no plugin named WorldGuard is loaded.
     */
    public static WorldGuardPlugin getWorldGuard() {
        return (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
    }
}
