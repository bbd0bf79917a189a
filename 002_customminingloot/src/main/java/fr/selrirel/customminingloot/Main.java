/*
 * Replaces vanilla drops from chosen ores with loot, XP and money read from the config, with an
 * optional rising hologram that shows the reward. onEnable registers the block-break listener and
 * the command, schedules the economy lookup and loads the config. onBlockBreak checks the broken
 * ore, the held pickaxe and Silk Touch, then hands eligible breaks to orelist. orelist rolls each
 * drop list, cancels the event, pays XP and money, calls createHolo and clears the block itself.
 * All config lookups are keyed by the material's name, and the fields economy, rnd, pct and msg
 * are shared across calls; onCommand appends the held item to a config list for admins.
 */
package fr.selrirel.customminingloot;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;
import com.sucy.skill.SkillAPI;
import com.sucy.skill.api.enums.ExpSource;

import java.util.List;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {


    /**
     * Stays null until the delayed task in onEnable fills it, and onBlockBreak returns early while
     * it is null, so orelist can deposit without checking again.
     */
    Economy economy = null;
    Random rnd = new Random();
    /**
     * This first roll is never read, because orelist draws a fresh value from 1 to 100 before each
     * drop list uses it.
     */
    int pct = rnd.nextInt(100) + 1;
    /**
     * Holds only the XP line of the most recent hologram and is rebuilt in whichever ore branch of
     * orelist matches.
     */
    String msg = "";

    @Override
    public void onEnable() {
        this.getServer().getPluginManager().registerEvents(this, this);
        // Commands from this plugin are routed to onCommand below.
        this.getCommand("customlootmining").setExecutor(this);

        // The economy provider is looked up 20 ticks after enable, not right away, so that the
        // economy plugin has had time to register it. Until this task runs, economy stays null, and
        // onBlockBreak leaves every break to vanilla.
        new BukkitRunnable() {
            public void run() {
                economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
            }
        }.runTaskLater(this, 20L);

        // Writes the bundled config.yml only when no file exists yet, and keeps an existing one as
        // it is.
        saveDefaultConfig();
        // Missing keys then fall back to the bundled defaults, so a partly edited file still reads
        // the default values.
        getConfig().options().copyDefaults(true);
        reloadConfig();

    }

    @Override
    public void onDisable() {
    }

    /**
     * Runs only after onBlockBreak has chosen the custom path, and takes over the whole break:
     * drops, rewards, hologram and block removal.
     */
    public void orelist(Material m, BlockBreakEvent e, Player p, Block block, Location loc) {

        ItemStack inHand = p.getInventory().getItemInMainHand();

        // The material passed in is replaced by the block's current type, so the redstone path
        // turns the block into REDSTONE_ORE first to make these lookups use the REDSTONE_ORE
        // section.
        m = block.getType();

        if (!inHand.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString(m + ".customlootfortune").equals("true")) {

            // Each key under "dropslists" is an independent drop list with its own chance and item
            // list, so one break can produce items from several lists.
            for (String dropNum : getConfig().getConfigurationSection(m + ".dropslists").getKeys(false)) {

                // roll once per drop list
                pct = rnd.nextInt(100) + 1;

                List<?> items = getConfig().getList(m + ".dropslists." + dropNum + ".itemslists");

                for (int i = 0; i < items.size(); i++) {

                    // Entries must deserialize as ItemStack, in the form onCommand writes to the
                    // config; null entries are skipped.
                    ItemStack item = (ItemStack) items.get(i);


                    if (item != null) {
                        int dropChance = getConfig().getInt(m + ".dropslists." + dropNum + ".chance");
                        // pct runs from 1 to 100, so a chance of 30 drops the list when the roll
                        // is 1 to 30, that is 30% of the time. A chance of 0 never drops and 100
                        // always drops, and every item in one list drops together or none do.
                        if (pct <= dropChance) {
                            // loc is the block's centre, so items drop from the middle of the
                            // broken ore.
                            block.getWorld().dropItemNaturally(loc, item);
                        }
                    }
                }
            }
        }

        // A Fortune tool uses the separate "dropslistsfortune" section only when
        // "customlootfortune" is the string "true". Otherwise a Fortune break drops from
        // "dropslists" above.
        if (inHand.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) && getConfig().getString(m + ".customlootfortune").equals("true")) {

            for (String dropNum : getConfig().getConfigurationSection(m + ".dropslistsfortune").getKeys(false)) {

                // roll once per drop list
                pct = rnd.nextInt(100) + 1;

                // Fortune lists read "fortuneitemslists" instead of "itemslists", but otherwise
                // use the same chance rule as above.
                List<?> items = getConfig().getList(m + ".dropslistsfortune." + dropNum + ".fortuneitemslists");

                for (int i = 0; i < items.size(); i++) {

                    ItemStack item = (ItemStack) items.get(i);


                    if (item != null) {
                        int dropChance = getConfig().getInt(m + ".dropslistsfortune." + dropNum + ".chance");
                        if (pct <= dropChance) {
                            block.getWorld().dropItemNaturally(loc, item);
                        }
                    }
                }
            }
        }
        // Cancelling stops vanilla drops, XP orbs and block removal, which is why the block is set
        // to AIR by hand at the end.
        e.setCancelled(true);
        // Both values come from the ore's own section, such as "IRON_ORE.xp" and "IRON_ORE.$".
        int xp = getConfig().getInt(m + ".xp");
        double money = getConfig().getDouble(m + ".$");

        // giveExp adds raw experience points, not levels.
        p.giveExp(xp);

        // When "SkillAPIExp" is the string "true", the same amount is also credited to the
        // player's SkillAPI data as SPECIAL experience.
        if (getConfig().getString("SkillAPIExp").equals("true")) {
            SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
        }

        economy.depositPlayer(p, money);


        // m holds a single material, so at most one of these branches runs. Each branch builds the
        // same two text lines, XP and money, with its own colour. The Holoposition offset is added
        // to the block's corner, so x 0.5, y 1.5, z 0.5 centres the hologram above the block.
        if (m == Material.IRON_ORE) {
            msg = "§7[xp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                // A null player shows the hologram to everyone; the two true flags make it rise
                // and add the configured item line above the texts.
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.GRAY + money + " §7$]");

            }
        }

        if (m == Material.COAL_ORE) {
            msg = "§7[§0xp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.BLACK + money + " §0$§7]");

            }
        }

        if (m == Material.DIAMOND_ORE) {
            msg = "§7[§bxp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.AQUA + money + " §b$§7]");

            }
        }

        if (m == Material.EMERALD_ORE) {
            msg = "§7[§axp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.GREEN + money + " §a$§7]");

            }
        }

        if (m == Material.REDSTONE_ORE) {
            msg = "§7[§4xp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.DARK_RED + money + " §4$§7]");

            }
        }

        if (m == Material.GOLD_ORE) {
            msg = "§7[§exp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.YELLOW + money + " §e$§7]");

            }
        }

        if (m == Material.LAPIS_ORE) {
            msg = "§7[§1xp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.DARK_BLUE + money + " §1$§7]");

            }
        }

        if (m == Material.QUARTZ_ORE) {
            msg = "§7[§fxp: +" + xp + "§7]";
            if (getConfig().getString("Holo").equals("true")) {
                createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg,
                        "§7[" + ChatColor.WHITE + money + " §f$§7]");

            }
        }

        // Runs last, after every reward step, and removes the block that the cancelled event left
        // in place.
        block.setType(Material.AIR);
    }

    /**
     * With ignoreCancelled, breaks that an earlier handler has already cancelled never reach this
     * method.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {

        Block block = e.getBlock();
        Player p = e.getPlayer();
        ItemStack is = p.getInventory().getItemInMainHand();
        // Here m is the held item's type, unlike in orelist, where m is the block's type.
        Material m = is.getType();
        // Until the delayed economy lookup has run, every break is left to vanilla.
        if (economy == null) return;

        if (block.getType().isBlock()) {

            block.getState();
            // Offsets the block's corner by half a block on each axis to get its centre, which
            // orelist uses as the drop point.
            Location loc = block.getLocation().add(0.5, 0.5, 0.5);

            // Every ore section below follows the same pattern. If the ore's custom loot is on, the
            // broken block is that ore and the held tool is not in its pickaxe list, the handler
            // returns at once and leaves the break to vanilla. Other ores go on to their sections.
            if (getConfig().getBoolean("IRON_ORE.customloot")) {
                // The accepted pickaxes differ per ore: iron here allows stone and better, while
                // coal and quartz also allow wood.
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE || m == Material.STONE_PICKAXE) {

                    if (block.getType() == Material.IRON_ORE) {

                        // Silk Touch leaves the event uncancelled, so vanilla drops the ore block
                        // itself and orelist pays no XP or money.
                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {
                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.IRON_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("COAL_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE || m == Material.STONE_PICKAXE || m == Material.WOOD_PICKAXE) {

                    if (block.getType() == Material.COAL_ORE) {
                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {
                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.COAL_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("DIAMOND_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE) {

                    if (block.getType() == Material.DIAMOND_ORE) {
                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {
                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.DIAMOND_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("EMERALD_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE) {

                    if (block.getType() == Material.EMERALD_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {

                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.EMERALD_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("REDSTONE_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE) {

                    // This section matches GLOWING_REDSTONE_ORE; plain REDSTONE_ORE is handled by
                    // the second section under the same "REDSTONE_ORE.customloot" flag near the
                    // end.
                    if (block.getType() == Material.GLOWING_REDSTONE_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);

                        } else {
                            // Turns the block into REDSTONE_ORE before orelist reads its type, so
                            // both redstone states share one config section.
                            block.setType(Material.REDSTONE_ORE);
                            orelist(Material.REDSTONE_ORE, e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.GLOWING_REDSTONE_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("GOLD_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE) {

                    if (block.getType() == Material.GOLD_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);

                        } else {

                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.GOLD_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("LAPIS_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE || m == Material.STONE_PICKAXE) {

                    if (block.getType() == Material.LAPIS_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {

                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.LAPIS_ORE) {
                    return;
                }
            }

            if (getConfig().getBoolean("QUARTZ_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE || m == Material.STONE_PICKAXE || m == Material.WOOD_PICKAXE) {

                    if (block.getType() == Material.QUARTZ_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);
                        } else {

                            orelist(block.getType(), e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.QUARTZ_ORE) {
                    return;
                }
            }

            // Same flag and tool list as the glowing-redstone section above, applied to the plain
            // REDSTONE_ORE block.
            if (getConfig().getBoolean("REDSTONE_ORE.customloot")) {
                if (m == Material.DIAMOND_PICKAXE || m == Material.GOLD_PICKAXE || m == Material.IRON_PICKAXE) {

                    if (block.getType() == Material.REDSTONE_ORE) {

                        if (is.containsEnchantment(Enchantment.SILK_TOUCH)) {
                            e.setCancelled(false);

                        } else {

                            orelist(Material.REDSTONE_ORE, e, p, block, loc);
                        }
                    }

                } else if (block.getType() == Material.REDSTONE_ORE) {
                    return;
                }
            }

        }
    }

    /**
     * Creates a hologram at location with an optional item line and then each text as its own
     * line, in the given order. A non-null visible limits it to that one player. When up is true,
     * a task makes it rise and then deletes it.
     */
    public void createHolo(Location location, Player visible, boolean up, boolean item, String... texts) {
        Hologram holo = HologramsAPI.createHologram(this, location);
        VisibilityManager visibility = holo.getVisibilityManager();
        if (visible != null) {
            // Hiding by default and resetting every viewer before showTo leaves the given player
            // as the only one who sees it.
            visibility.setVisibleByDefault(false);
            visibility.resetVisibilityAll();
            visibility.showTo(visible);
        }
        if (item) {
            // "Holoitem" must hold a Material name, which is turned into a single-item stack for
            // the hologram's first line.
            ItemStack holoItem = new ItemStack(Material.getMaterial(getConfig().getString("Holoitem")), 1);
            holo.appendItemLine(holoItem);
        }
        for (String text : texts)
            holo.appendTextLine(text);
        if (up) {
            // The task starts after 30 ticks and then runs every tick. Runs 1 to 25 each lift the
            // hologram 0.1 blocks, 2.5 blocks in all, and the 26th run deletes it. That is 55
            // ticks after creation, about 2.75 seconds at 20 ticks per second.
            new BukkitRunnable() {
                // Counts the moves of this one hologram; each created hologram gets its own task
                // and counter.
                int frames = 0;

                public void run() {
                    if (frames < 25) {
                        holo.teleport(holo.getLocation().add(0, 0.1, 0));
                        frames++;
                    } else {
                        holo.delete();
                        cancel();
                    }
                }
            }.runTaskTimer(this, 30L, 1L);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Senders that are not players get false, which Bukkit answers with the command's usage
        // message.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("customlootmining")) {
                // Without the permission the command still returns true, so nothing is added and
                // no usage message is shown.
                if (p.hasPermission("customlootmining.admin")) {
                    // The stored list is read, extended and written back whole, so each use
                    // appends one more entry after those already there.
                    List<ItemStack> items = (List<ItemStack>) getConfig().getList("SectionCopyPaste.items");
                    ItemStack held = p.getInventory().getItemInMainHand();
                    items.add(held);
                    // Echoes the stored item's text form so the admin can see what was saved.
                    p.sendMessage(held.toString());
                    getConfig().set("SectionCopyPaste.items", items);
                    // Persists the change to config.yml on disk; getConfig alone only changes the
                    // copy in memory.
                    saveConfig();
                }
                return true;
            }
        }
        return false;
    }
}
