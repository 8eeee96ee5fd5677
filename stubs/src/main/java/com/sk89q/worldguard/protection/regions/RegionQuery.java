// Stand-in of the WorldGuard API (stubs/, see README).
package com.sk89q.worldguard.protection.regions;

import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {
    private final List<ProtectedRegion> regions;

    RegionQuery(List<ProtectedRegion> regions) { this.regions = regions; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        ApplicableRegionSet set = new ApplicableRegionSet();
        // Scans the regions of every world; WorldGuard queries only the location's own world.
        for (ProtectedRegion region : regions) if (region.contains(location)) set.add(region);
        return set;
    }
}
