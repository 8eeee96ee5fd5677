// Stand-in of the Bukkit API (stubs/, see README): the particle that the plug-in's config names.
package org.bukkit;

public enum Particle { VILLAGER_HAPPY }
