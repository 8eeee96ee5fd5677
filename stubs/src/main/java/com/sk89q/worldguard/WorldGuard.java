// Stand-in of the WorldGuard API (stubs/, see README). The real one hands out a platform object; here the
// instance plays that part too.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard instance = new WorldGuard();
    private final RegionContainer container = new RegionContainer();

    public static WorldGuard getInstance() { return instance; }

    public WorldGuard getPlatform() { return this; }

    public RegionContainer getRegionContainer() { return container; }
}
