// Stand-in of the WorldGuard plug-in (stubs/, see README): the host loads it by the name WorldGuard.
package com.sk89q.worldguard.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
}
