// Stand-in of the WorldEdit API (stubs/, see README): a place in a named world.
package com.sk89q.worldedit.util;

public class Location {
    private final String world;
    private final double x, y, z;

    public Location(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorld() { return world; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }
}
