// Stand-in of the Bukkit API (stubs/, see README).
package org.bukkit.scheduler;

public interface BukkitTask {
}
