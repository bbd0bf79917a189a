// Stand-in for the Bukkit 1.12 server API (not on Maven Central): the world only records what drops where.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final List<String> drops = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) {
        // The exact spot is kept; Bukkit scatters the item and returns it.
        drops.add(item + " at " + location);
    }

    /** Every drop so far, as "item at location". */
    public List<String> getDrops() {
        return drops;
    }
}
