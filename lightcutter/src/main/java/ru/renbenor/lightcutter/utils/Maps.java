/*
 * Builds lookup tables keyed by the six log block types: display names from the language file, an
 * identity table, and per-log costs from the main config. All three are filled when the class
 * first loads, so Configs and Main must be ready before any field is touched. Only LogCost can be
 * rebuilt later, through LogsRefresh; LogList keeps the names read at load time.
 */
package ru.renbenor.lightcutter.utils;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

import ru.renbenor.lightcutter.Main;

public class Maps {
    /**
     * Read once at class load, so later language changes do not reach LogList.
     */
    private final static FileConfiguration messageConfig = Configs.getFile(Configs.lang);
    /**
     * Map.of rejects null values, so a missing name key throws NullPointerException during class
     * loading.
     */
    public static final Map<Material, String> LogList = Map.of(
            Material.OAK_LOG, messageConfig.getString("logs-names.oak"),
            Material.SPRUCE_LOG, messageConfig.getString("logs-names.spruce-oak"),
            Material.BIRCH_LOG, messageConfig.getString("logs-names.birch-oak"),
            Material.JUNGLE_LOG, messageConfig.getString("logs-names.jungle-oak"),
            Material.ACACIA_LOG, messageConfig.getString("logs-names.acacia-oak"),
            Material.DARK_OAK_LOG, messageConfig.getString("logs-names.dark-oak")
    );
    /**
     * Each key maps to itself, so get returns the log type for these six materials and null for
     * any other block.
     */
    public static final Map<Material, Material> LogCheck = Map.of(
            Material.OAK_LOG, Material.OAK_LOG,
            Material.SPRUCE_LOG, Material.SPRUCE_LOG,
            Material.BIRCH_LOG, Material.BIRCH_LOG,
            Material.JUNGLE_LOG, Material.JUNGLE_LOG,
            Material.ACACIA_LOG, Material.ACACIA_LOG,
            Material.DARK_OAK_LOG, Material.DARK_OAK_LOG
    );
    /**
     * Costs stay as raw config strings; the field is not final, so readers should fetch it each
     * time rather than keep the old map.
     */
    public static Map<Material, String> LogCost = Map.of(
            Material.OAK_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.oak"),
            Material.SPRUCE_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.spruce-oak"),
            Material.BIRCH_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.birch-oak"),
            Material.JUNGLE_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.jungle-oak"),
            Material.ACACIA_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.acacia-oak"),
            Material.DARK_OAK_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.dark-oak")
    );

    /**
     * Replaces LogCost with a fresh immutable map built from whatever Main's config currently
     * holds; it does not reload the file itself.
     */
    public static void LogsRefresh() {
        LogCost = Map.of(
            Material.OAK_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.oak"),
            Material.SPRUCE_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.spruce-oak"),
            Material.BIRCH_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.birch-oak"),
            Material.JUNGLE_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.jungle-oak"),
            Material.ACACIA_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.acacia-oak"),
            Material.DARK_OAK_LOG, Main.getInstance().getConfig().getString("woodcutter-settings.world-settings.costs.dark-oak")
        );
    }
}
