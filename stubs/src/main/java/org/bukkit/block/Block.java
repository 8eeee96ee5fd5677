// Stand-in of the Bukkit API (stubs/, see README): a place in a world; its state lies in the World.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private String place() { return x + " " + y + " " + z; }

    public Material getType() { return world.types.getOrDefault(place(), Material.AIR); }

    public void setType(Material type) { world.types.put(place(), type); }

    public boolean hasMetadata(String key) { return world.metadata.contains(place() + " " + key); }

    public void setMetadata(String key, FixedMetadataValue value) { world.metadata.add(place() + " " + key); }

    public void removeMetadata(String key, Plugin owningPlugin) { world.metadata.remove(place() + " " + key); }

    /** Drops the block (the drop is printed) and leaves air. */
    public boolean breakNaturally() {
        if (getType() == Material.AIR) return false;
        System.out.println("Dropped " + getType() + " at " + this);
        setType(Material.AIR);
        return true;
    }

    public Location getLocation() { return new Location(world, x, y, z); }

    public String toString() { return world.getName() + " " + place(); }
}
