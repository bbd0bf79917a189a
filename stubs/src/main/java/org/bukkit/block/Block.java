// Stand-in for the Bukkit 1.12 server API (not on Maven Central): one block of the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;

    public Block(World world, Material type, int x, int y, int z) {
        this.world = world;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    /** The block's corner, a fresh copy on each call. */
    public Location getLocation() {
        return new Location(x, y, z);
    }

    public BlockState getState() {
        // Holds nothing here; Bukkit's state copies the block's type and data.
        return new BlockState();
    }
}
