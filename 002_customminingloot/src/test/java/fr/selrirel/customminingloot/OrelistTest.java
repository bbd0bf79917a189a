/*
 * Edits the config, breaks ores through the harness and reads drops, experience and balance. A
 * two-item drop group must give both items or neither on each break, and coal ore broken with a
 * wooden pickaxe is cancelled yet still pays out.
 */
package fr.selrirel.customminingloot;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.bukkit.Material.COAL_ORE;
import static org.bukkit.Material.GOLD_INGOT;
import static org.bukkit.Material.IRON_INGOT;
import static org.bukkit.Material.IRON_ORE;
import static org.bukkit.Material.IRON_PICKAXE;
import static org.bukkit.Material.WOOD_PICKAXE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** What only 002 does: one roll a drop group, and each ore's pickaxe list gating that ore alone. */
class OrelistTest extends PluginHarness {

    @Test
    void aDropGroupDropsAllItsItemsOrNoneOnEachBreak() {
        plugin.getConfig().set("IRON_ORE.dropslists.1.chance", 50);
        plugin.getConfig().set("IRON_ORE.dropslists.1.itemslists", asList(new ItemStack(IRON_INGOT, 1), new ItemStack(GOLD_INGOT, 1)));
        Set<Integer> dropped = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            int before = server.getWorld().getDrops().size();
            mine(IRON_ORE, IRON_PICKAXE);
            // The world's drop list only grows, so each break's own count is the size difference;
            // a 1 would mean a partial group.
            dropped.add(server.getWorld().getDrops().size() - before);
        }
        assertEquals(new HashSet<>(asList(0, 2)), dropped);
    }

    @Test
    void aPickaxeThatAnotherOreRefusesStillMinesItsOwnOre() {
        // Once the event is cancelled, the stub server skips the vanilla drop, so the coal checked
        // below comes from the plug-in.
        assertTrue(mine(COAL_ORE, WOOD_PICKAXE).isCancelled());
        assertEquals(singletonList("ItemStack{COAL x 1}" + CENTRE), server.getWorld().getDrops());
        assertEquals(2, player.getTotalExperience());
        assertEquals(2.0, balance());
    }
}
