// Stand-in of the WorldGuard API (stubs/, see README): the regions that hold a location.
package com.sk89q.worldguard.protection;

import java.util.ArrayList;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
}
