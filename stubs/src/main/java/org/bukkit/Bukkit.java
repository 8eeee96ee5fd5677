// Stand-in of the Bukkit API (stubs/, see README): only what the plug-in and bStats call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Logger getLogger() { return server.getLogger(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
