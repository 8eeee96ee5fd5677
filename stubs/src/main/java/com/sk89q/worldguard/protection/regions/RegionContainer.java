// Stand-in of the WorldGuard API (stubs/, see README): the defined regions.
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {
    private final List<ProtectedRegion> regions = new ArrayList<>();

    public void addRegion(ProtectedRegion region) { regions.add(region); }

    public RegionQuery createQuery() { return new RegionQuery(regions); }
}
