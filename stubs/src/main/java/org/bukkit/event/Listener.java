// Stand-in of the Bukkit API (stubs/, see README).
package org.bukkit.event;

public interface Listener {
}
