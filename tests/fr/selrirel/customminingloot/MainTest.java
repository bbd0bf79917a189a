/*
 * Drives Main through the harness. Each test mines a block with a given tool and enchantments, or
 * dispatches the customlootmining command. It then checks the event's cancellation, the world's
 * drops, the player's experience and Vault balance, SkillAPI experience, holograms and the saved
 * config. Changes made with getConfig().set take effect on the next mine call without a reload.
 * Several tests therefore mine once, change a key, mine again and assert on the totals of both
 * breaks.
 */
package fr.selrirel.customminingloot;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.bukkit.Material.AIR;
import static org.bukkit.Material.DIAMOND;
import static org.bukkit.Material.DIAMOND_PICKAXE;
import static org.bukkit.Material.GLOWING_REDSTONE_ORE;
import static org.bukkit.Material.IRON_ORE;
import static org.bukkit.Material.IRON_PICKAXE;
import static org.bukkit.Material.WOOD_PICKAXE;
import static org.bukkit.enchantments.Enchantment.LOOT_BONUS_BLOCKS;
import static org.bukkit.enchantments.Enchantment.SILK_TOUCH;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sucy.skill.SkillAPI;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MainTest extends PluginHarness {

    @Test
    void enableWritesTheBundledConfigAndJoinsTheListenerAndTheExecutor() throws Exception {
        // The file in the temporary plugins folder must equal the test classpath's config.yml byte
        // for byte, so enabling copied the bundled file unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())),
                Files.readAllBytes(new File(plugins, "CustomMiningLoot/config.yml").toPath()));
        // The cancelled break shows the listener is registered. The command returning true and
        // echoing the iron pickaxe still held from that break shows the executor is bound.
        assertTrue(mine(IRON_ORE, IRON_PICKAXE).isCancelled());
        assertTrue(server.dispatchCommand(player, "customlootmining"));
        assertEquals(singletonList("ItemStack{IRON_PICKAXE x 1}"), player.getMessages());
    }

    @Test
    void anAllowedPickaxeReplacesTheDropAndPaysXpAndMoney() {
        BlockBreakEvent event = mine(IRON_ORE, IRON_PICKAXE);
        assertTrue(event.isCancelled());
        assertEquals(AIR, event.getBlock().getType());
        // The break is cancelled and the block set to AIR, so only the configured ingot lands, at
        // the block's centre, with 5 xp and 10.0 money per break.
        assertEquals(singletonList("ItemStack{IRON_INGOT x 1}" + CENTRE), server.getWorld().getDrops());
        assertEquals(5, player.getTotalExperience());
        assertEquals(10.0, balance());
    }

    @Test
    void fortuneDropsTheFortuneListsOnlyWhenCustomlootfortuneIsTrueAndElseTheOrdinaryLists() {
        // With Fortune the first break drops 2 ingots from the fortune list. Once
        // customlootfortune is false, the same pickaxe gets the ordinary single ingot. Xp and
        // money are 5 and 10.0 per break either way, hence 10 and 20.0.
        mine(IRON_ORE, IRON_PICKAXE, LOOT_BONUS_BLOCKS);
        plugin.getConfig().set("IRON_ORE.customlootfortune", false);
        assertTrue(mine(IRON_ORE, IRON_PICKAXE, LOOT_BONUS_BLOCKS).isCancelled());
        assertEquals(asList("ItemStack{IRON_INGOT x 2}" + CENTRE, "ItemStack{IRON_INGOT x 1}" + CENTRE), server.getWorld().getDrops());
        assertEquals(10, player.getTotalExperience());
        assertEquals(20.0, balance());
    }

    @Test
    void silkTouchAndAPickaxeTheOreRefusesAreLeftToTheVanillaBreak() {
        // An uncancelled event means the server's own break runs, each dropping the ore itself,
        // while Main pays nothing and makes no hologram.
        assertFalse(mine(IRON_ORE, DIAMOND_PICKAXE, SILK_TOUCH).isCancelled());
        assertFalse(mine(IRON_ORE, WOOD_PICKAXE).isCancelled());
        String vanilla = "ItemStack{IRON_ORE x 1}" + CENTRE;
        assertEquals(asList(vanilla, vanilla), server.getWorld().getDrops());
        assertEquals(0, player.getTotalExperience());
        assertEquals(0.0, balance());
        assertTrue(HologramsAPI.getHolograms(plugin).isEmpty());
    }

    /** A protection plug-in's listener, called before Main's. */
    public static class Protection implements Listener {
        @EventHandler(priority = EventPriority.LOW)
        public void onBlockBreak(BlockBreakEvent e) {
            e.setCancelled(true);
        }
    }

    @Test
    void aBreakThatAnEarlierListenerCancelledStaysCancelledEvenWithSilkTouch() {
        // It is registered under Main's plug-in, but its LOW priority still puts it first. Main
        // must then neither undo the cancel nor pay, even with silk touch.
        server.getPluginManager().registerEvents(new Protection(), plugin);
        // The block keeping its IRON_ORE type shows no replacement happened.
        assertEquals(IRON_ORE, mine(IRON_ORE, IRON_PICKAXE).getBlock().getType());
        assertTrue(mine(IRON_ORE, IRON_PICKAXE, SILK_TOUCH).isCancelled());
        assertTrue(server.getWorld().getDrops().isEmpty());
        assertEquals(0, player.getTotalExperience());
        assertEquals(0.0, balance());
    }

    @Test
    void skillApiGetsTheSameXpOnlyWhenSkillAPIExpIsTrue() {
        // Both breaks pay 5 vanilla xp. Only the first, made while SkillAPIExp is true, reaches
        // SkillAPI, so SkillAPI's exp stays 5.0 while the total is 10.
        mine(IRON_ORE, IRON_PICKAXE);
        plugin.getConfig().set("SkillAPIExp", false);
        mine(IRON_ORE, IRON_PICKAXE);
        assertEquals(5.0, SkillAPI.getPlayerData(player).getExp());
        assertEquals(10, player.getTotalExperience());
    }

    @Test
    void theHologramRisesFromTheCornerPlusHolopositionAndIsDeleted() {
        mine(IRON_ORE, IRON_PICKAXE);
        List<Hologram> holograms = new ArrayList<>(HologramsAPI.getHolograms(plugin));
        assertEquals(1, holograms.size());
        Hologram hologram = holograms.get(0);
        // Right after the break the hologram sits 1.5 above the drop centre's height and shows the
        // held-item line and the xp and money gained. Running the scheduled tasks moves it up 2.5
        // to 68.50 and deletes it.
        assertEquals("(0.50, 66.00, 0.50)", hologram.getLocation().toString());
        assertEquals(asList("ItemStack{EXP_BOTTLE x 1}", "§7[xp: +5§7]", "§7[§710.0 §7$]"), hologram.getLines());
        server.runUntilIdle();
        assertEquals("(0.50, 68.50, 0.50)", hologram.getLocation().toString());
        assertTrue(hologram.isDeleted());

        // With Holo false no hologram is created at all.
        plugin.getConfig().set("Holo", false);
        mine(IRON_ORE, IRON_PICKAXE);
        assertTrue(HologramsAPI.getHolograms(plugin).isEmpty());
    }

    @Test
    void theCommandStoresAnAdminsHeldItemInTheConfigFile() {
        // A Player built without the customlootmining.admin string is not an admin: the command
        // still returns true but stores nothing.
        Player guest = new Player();
        guest.getInventory().setItemInMainHand(new ItemStack(DIAMOND, 1));
        assertTrue(server.dispatchCommand(guest, "customlootmining"));
        List<String> console = new ArrayList<>();
        // A non-player sender, here a lambda collecting messages, gets the usage text and a false
        // result.
        assertFalse(server.dispatchCommand(console::add, "customlootmining"));
        assertEquals(singletonList("/customlootmining"), console);
        assertTrue(plugin.getConfig().getList("SectionCopyPaste.items").isEmpty());

        player.getInventory().setItemInMainHand(new ItemStack(DIAMOND, 3));
        server.dispatchCommand(player, "customlootmining");
        assertEquals(singletonList("ItemStack{DIAMOND x 3}"), player.getMessages());
        // Reading the file from disk rather than getConfig shows the admin's item was saved, and
        // that it loads back as an ItemStack of the same type and amount.
        List<?> saved = FileConfiguration.load(new File(plugins, "CustomMiningLoot/config.yml")).getList("SectionCopyPaste.items");
        assertEquals("[ItemStack{DIAMOND x 3}]", saved.toString());
        assertEquals(DIAMOND, ((ItemStack) saved.get(0)).getType());
    }

    @Test
    void aChanceOfZeroNeverDropsAndOneHundredAlwaysDoes() {
        // Chance 0 gives no drop in 20 breaks and chance 100 gives one per break; since each break
        // is cancelled, no vanilla drop is counted either.
        plugin.getConfig().set("IRON_ORE.dropslists.1.chance", 0);
        for (int i = 0; i < 20; i++) {
            mine(IRON_ORE, IRON_PICKAXE);
        }
        assertTrue(server.getWorld().getDrops().isEmpty());
        plugin.getConfig().set("IRON_ORE.dropslists.1.chance", 100);
        for (int i = 0; i < 20; i++) {
            mine(IRON_ORE, IRON_PICKAXE);
        }
        assertEquals(20, server.getWorld().getDrops().size());
    }

    @Test
    void litRedstoneOreIsPaidFromRedstoneOreKeys() {
        // The lit form is paid from the REDSTONE_ORE keys, giving 1 redstone, 3 xp and 5.0 money.
        BlockBreakEvent event = mine(GLOWING_REDSTONE_ORE, IRON_PICKAXE);
        assertTrue(event.isCancelled());
        assertEquals(AIR, event.getBlock().getType());
        assertEquals(singletonList("ItemStack{REDSTONE x 1}" + CENTRE), server.getWorld().getDrops());
        assertEquals(3, player.getTotalExperience());
        assertEquals(5.0, balance());
    }

    @Test
    void anOreWhoseCustomlootIsFalseIsLeftToTheVanillaBreak() {
        // With customloot false the ore's break stays uncancelled and unpaid, even with an allowed
        // pickaxe.
        plugin.getConfig().set("IRON_ORE.customloot", false);
        assertFalse(mine(IRON_ORE, IRON_PICKAXE).isCancelled());
        assertEquals(0.0, balance());
    }
}
