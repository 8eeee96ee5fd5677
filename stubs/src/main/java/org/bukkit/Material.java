// Stand-in of the Bukkit API (stubs/, see README): the materials that the plug-in and its config name.
package org.bukkit;

public enum Material { AIR, OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG }
