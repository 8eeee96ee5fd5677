// Stand-in of the Bukkit API (stubs/, see README): a world holds its blocks' types and metadata by coordinates.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

public class World {
    private final String name;
    /** Block types by "x y z"; a place not in it is air. */
    public final Map<String, Material> types = new HashMap<>();
    /** Metadata keys set on blocks, as "x y z key". */
    public final Set<String> metadata = new HashSet<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public void spawnParticle(Particle particle, Location location, int count) {
        System.out.println(count + " " + particle + " particles at " + location);
    }
}
