/*
 * Gives each test a fresh server, an enabled Main and an admin player, plus helpers that mine with
 * a chosen tool and read the player's balance.
 */
package fr.selrirel.customminingloot;

import java.io.File;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads this module's Main into the stand-in server as the start does, enables it and runs 20 ticks. */
abstract class PluginHarness {
    /**
     * Every drop in these tests prints with this location, the centre of the broken block.
     */
    static final String CENTRE = " at (0.50, 64.50, 0.50)";

    /**
     * JUnit makes a new empty folder for each test, so each enable starts without a config.yml and
     * writes the bundled one.
     */
    @TempDir
    File plugins;
    Server server;
    Main plugin;
    final Player player = new Player("customlootmining.admin");

    @BeforeEach
    void enable() throws Exception {
        server = new Server();
        // The test class loader supplies Main and the config.yml resource, and the 20 ticks let
        // tasks scheduled at enable run.
        plugin = (Main) server.loadPlugin(getClass().getClassLoader(), plugins);
        server.runTicks(20);
    }

    /**
     * Puts a new tool, each enchantment at level 1, in the main hand and breaks the block. On
     * return the listeners have run, but scheduled tasks such as the hologram's movement have not.
     */
    BlockBreakEvent mine(Material ore, Material tool, Enchantment... enchantments) {
        ItemStack item = new ItemStack(tool, 1);
        for (Enchantment enchantment : enchantments) {
            item.addEnchantment(enchantment, 1);
        }
        player.getInventory().setItemInMainHand(item);
        return server.breakBlock(player, ore);
    }

    double balance() {
        return server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
    }
}
