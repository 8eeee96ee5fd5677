// Stand-in of the WorldGuard API (stubs/, see README): a cuboid region of one world, corners included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;

public class ProtectedRegion {
    private final String id;
    private final String world;
    private final int[] min;
    private final int[] max;

    public ProtectedRegion(String id, String world, int[] corner1, int[] corner2) {
        this.id = id;
        this.world = world;
        this.min = new int[] {Math.min(corner1[0], corner2[0]), Math.min(corner1[1], corner2[1]), Math.min(corner1[2], corner2[2])};
        this.max = new int[] {Math.max(corner1[0], corner2[0]), Math.max(corner1[1], corner2[1]), Math.max(corner1[2], corner2[2])};
    }

    public String getId() { return id; }

    public boolean contains(Location location) {
        double[] at = {location.getX(), location.getY(), location.getZ()};
        for (int i = 0; i < 3; i++) {
            if (Math.floor(at[i]) < min[i] || Math.floor(at[i]) > max[i]) return false;
        }
        // This stub checks the world here; WorldGuard keeps regions per world instead.
        return world.equals(location.getWorld());
    }
}
