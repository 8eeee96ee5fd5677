// Stand-in of the Bukkit API (stubs/, see README).
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
