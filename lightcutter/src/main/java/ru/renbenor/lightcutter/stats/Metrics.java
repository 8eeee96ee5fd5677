package ru.renbenor.lightcutter.stats;

import org.bukkit.plugin.Plugin;

/**
 * bStats metrics. The work is done by bStats, which the build shades into the plug-in jar under
 * this package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
