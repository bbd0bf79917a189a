/*
 * Replaces the normal drops of ore blocks with item lists read from the plugin config, and pays
 * the miner configured experience and money for each ore. When a tracked ore is broken with a
 * suitable pickaxe and without Silk Touch, onBlockBreak rolls each configured item against its
 * group's percent chance and drops the winners. It then cancels the event, clears the block to
 * air, and pays out xp, optional SkillAPI xp and a Vault deposit through the shared economy field.
 * createHolo can then show the amounts in a hologram that floats up and is removed. The admin
 * command appends the held item to a config list, so item stacks can be copied into drop lists.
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

/**
 * Serves as the plugin entry point, as the block break listener and, through setExecutor(this), as
 * the handler of its one command.
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Vault economy provider shared by every payout branch. It is written once by the delayed task
	 * in onEnable and read on every block break, so a break before that task has run finds it
	 * null.
	 */
	public Economy economy = null;
	
	@Override
	public void onEnable() { 
		// Registers this object as both the listener and the plugin that owns it, which is what
		// makes onBlockBreak receive events.
		getServer().getPluginManager().registerEvents(this, this);
		// getCommand looks up the command declared in the plugin's plugin.yml, so the name here
		// must match that declaration.
		getCommand("customlootmining").setExecutor(this);
		new BukkitRunnable() {
	        @Override
	        public void run() {
	        	   // The economy provider is looked up 20 ticks (one second) after enable rather
	        	   // than right away. Until this runs, economy stays null, and a block break
	        	   // before then is left to vanilla.
	        	   economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
	        }
	    }.runTaskLater(this, 20L);
		// Writes the bundled config.yml to the data folder if it is not there yet, so the reload
		// below reads a file that exists.
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		reloadConfig();
	}
	
	@Override
	public void onDisable() { 
	}
	
	/**
	 * Runs at HIGH priority, so listeners at lower priorities have already seen the event. A break
	 * that one of them has already cancelled is not handled.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e) {
		Block block = e.getBlock();
		// A fresh Random for each break event; every chance roll below for this break draws from
		// it.
		Random rnd = new Random();
		Player p = e.getPlayer();
		// Without an economy provider no ore branch can pay out, so the handler leaves the break
		// entirely to vanilla.
		if (economy == null) return;
		
		if (block.getType().isBlock()) {
		}

		block.getState();
		// Drops spawn at the centre of the block: the block's corner coordinates plus half a block
		// on each axis.
		Location loc = block.getLocation().add(0.5, 0.5, 0.5);
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("IRON_ORE.customloot")) {
			// Iron ore is only handled for diamond, gold, iron or stone pickaxes in the main hand.
			// Any other tool, or an empty hand, fails this check.
			if (block.getType() == Material.IRON_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.STONE_PICKAXE)){
				// Returning here leaves the handler before any later ore section runs, and the
				// event stays uncancelled, so the server breaks the block with its own drops.
				return;
			}
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.IRON_ORE) {
				// Silk Touch skips the custom loot and all payouts, so the ore breaks normally and
				// drops as a block.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					// The handler only runs on events that are not cancelled, so this keeps the
					// event as it came in and lets the break go ahead.
					e.setCancelled(false);
				} else {
					// The plain lists apply when the tool has no Fortune, or when the iron ore
					// fortune flag is anything other than the text "true". This condition is the
					// exact negation of the one below, so exactly one of the two groups of lists
					// is rolled.
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("IRON_ORE.customlootfortune").equals("true")) {
						// Each child key of dropslists is one group. Every group has its own
						// itemslists list and its own chance, and every group is rolled in turn.
						for (String dropNum : getConfig().getConfigurationSection("IRON_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("IRON_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								// Entries of the list are cast straight to ItemStack, so the
								// config must hold serialized item stacks here. A null entry is
								// skipped.
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("IRON_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// nextInt(100)+1 gives a value from 1 to 100. With a chance of
									// 30 the item drops on rolls 1 to 30, which is 30 of 100
									// outcomes. A chance of 0 or less never drops, and 100 or more
									// always drops. Each item rolls on its own, so one break can
									// drop several items from the same group.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// This list is used only with Fortune and only when customlootfortune is the
					// string "true". With Fortune and the flag off, the list above drops instead.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("IRON_ORE.customlootfortune").equals("true")) {
						// The Fortune groups live under dropslistsfortune, and their items sit
						// under fortuneitemslists rather than itemslists.
						for (String dropNum : getConfig().getConfigurationSection("IRON_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("IRON_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									// The chance is read again for every item, but it belongs to
									// the group, so all items in one group share it.
									int dropChance = getConfig().getInt("IRON_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// The event was just cancelled, so the server neither removes the block nor
					// spawns its own drops or experience. The block is cleared to air here, and
					// only the items rolled above end up in the world.
					block.setType(Material.AIR);
					// The same xp amount goes both to vanilla experience and, when enabled, to
					// SkillAPI.
					int xp = getConfig().getInt("IRON_ORE.xp"); //donner l'exp existant de base//
					// The money amount is read from a key named by the dollar sign under the ore's
					// section.
					double money = getConfig().getDouble("IRON_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					// Experience goes straight to the player as experience points; no orbs are
					// spawned.
					p.giveExp(xp);
			
					// The flag is compared as text. Only the exact string "true" enables the
					// SkillAPI grant.
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					// The deposit goes to the player through the Vault economy that was resolved
					// in onEnable.
					economy.depositPlayer(p, money);
					// First text line of the hologram, with the colour codes before and after the
					// xp figure.
					msg = "§7[" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// The hologram is placed at the block's corner plus the Holoposition
						// offsets, not at the centred drop location. It gets the config item line,
						// then the xp line, then the money line. For example, xp 5 and money 2.5
						// show "xp: +5" above "2.5 $".
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.GRAY + money + " §7$]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("COAL_ORE.customloot")) {
			// Coal ore accepts any of the five pickaxe materials listed here, including wood.
			if (block.getType() == Material.COAL_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.STONE_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.WOOD_PICKAXE)){
				// A coal break with any other tool ends the handler here and is left to vanilla.
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.COAL_ORE) {
				// As for iron, Silk Touch bypasses custom loot and payouts for coal.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// Plain coal lists roll unless the tool has Fortune and
					// COAL_ORE.customlootfortune is the text "true".
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("COAL_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("COAL_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("COAL_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("COAL_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// Same 1 to 100 roll: with a chance of 75, rolls 1 to 75 drop
									// the item.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// Fortune coal groups are rolled only when both conditions hold, the mirror of
					// the check above.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("COAL_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("COAL_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("COAL_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("COAL_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// The cancel just above plus this clear to air stand in for the vanilla coal
					// break.
					block.setType(Material.AIR);
					// These values are read fresh from the config on every break, so config edits
					// apply once the config is reloaded.
					int xp = getConfig().getInt("COAL_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("COAL_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					// The coal message uses a different colour code before the xp text than the
					// iron message does.
					msg = "§7[" + "§0" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// Same hologram layout as iron, with the coal colour on the money line.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.BLACK + money + " §0" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("DIAMOND_ORE.customloot")) {
			// Diamond ore needs a diamond, gold or iron pickaxe; stone and wood fail this check.
			if (block.getType() == Material.DIAMOND_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE)){
				// Wrong tool: no custom loot, no payout, and the vanilla break goes ahead.
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.DIAMOND_ORE) {
				// Silk Touch leaves diamond ore to drop as a block, with no money or xp from this
				// plugin.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// The plain diamond groups are rolled unless Fortune is present and the
					// DIAMOND_ORE fortune flag reads "true".
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("DIAMOND_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("DIAMOND_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("DIAMOND_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("DIAMOND_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// For example, a chance of 5 drops the item only on rolls 1 to
									// 5.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// The Fortune branch for diamond reads dropslistsfortune and its
					// fortuneitemslists.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("DIAMOND_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("DIAMOND_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("DIAMOND_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("DIAMOND_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// Clearing the block by hand keeps vanilla diamond drops out, since the event
					// is cancelled.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("DIAMOND_ORE.xp"); //donner l'exp existant de base//
					// The amount read here is both deposited and printed in the hologram, so both
					// show the same figure.
					double money = getConfig().getDouble("DIAMOND_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					// Diamond's xp line uses its own colour code.
					msg = "§7[" + "§b" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.AQUA + money + " §b" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("EMERALD_ORE.customloot")) {
			// Emerald ore needs a diamond, gold or iron pickaxe in the main hand.
			if (block.getType() == Material.EMERALD_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE)){
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.EMERALD_ORE) {
				// With Silk Touch, emerald ore breaks normally and this handler pays nothing.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// Without Fortune, or when the emerald fortune flag is not "true", the plain
					// emerald groups apply.
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("EMERALD_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("EMERALD_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("EMERALD_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("EMERALD_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// Roll from 1 to 100, compared against the group's chance.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// With Fortune and the flag set, only the fortune groups are rolled for
					// emerald.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("EMERALD_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("EMERALD_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("EMERALD_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("EMERALD_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// Cancel plus clear to air, so the only emerald drops are the rolled ones.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("EMERALD_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("EMERALD_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						// SkillAPI receives the same xp amount, tagged as a special experience
						// source.
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§a" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// Emerald hologram: item line, xp line, then the money line in green.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.GREEN + money + " §a" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("REDSTONE_ORE.customloot")) {
			// This section covers the lit state of redstone ore that the block type check sees. It
			// reads the same REDSTONE_ORE config keys as the unlit section near the end, so both
			// states share one set of drop lists and payouts.
			if (block.getType() == Material.GLOWING_REDSTONE_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE)){
				// A lit redstone break without a diamond, gold or iron pickaxe returns here and is
				// left to vanilla.
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.GLOWING_REDSTONE_ORE) {
				// With Silk Touch, lit redstone ore is left to the normal break.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// The plain redstone groups are chosen unless Fortune and the REDSTONE_ORE
					// fortune flag are both in effect.
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("REDSTONE_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("REDSTONE_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("REDSTONE_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("REDSTONE_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// Each item in a redstone group rolls separately against the
									// shared group chance.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// Fortune redstone groups are rolled only when the plain ones above were
					// skipped.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("REDSTONE_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("REDSTONE_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("REDSTONE_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("REDSTONE_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// The lit ore is cleared to air by hand after the event was cancelled.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("REDSTONE_ORE.xp"); //donner l'exp existant de base//
					// Money and xp come from REDSTONE_ORE keys, so lit and unlit ore pay the same.
					double money = getConfig().getDouble("REDSTONE_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§4" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// The redstone hologram shows the money in dark red.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.DARK_RED + money + " §4" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("GOLD_ORE.customloot")) {
			// Gold ore requires a diamond, gold or iron pickaxe, the same set as diamond and
			// emerald.
			if (block.getType() == Material.GOLD_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE)){
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.GOLD_ORE) {
				// Silk Touch leaves gold ore to the normal break, with no payout.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// Without Fortune, or when the GOLD_ORE fortune flag is not "true", the plain
					// gold groups roll.
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("GOLD_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("GOLD_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("GOLD_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("GOLD_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// A chance of 100 makes this roll always pass, so every item
									// in that group drops.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// Fortune gold groups roll only when the tool has Fortune and the flag is
					// "true".
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("GOLD_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("GOLD_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("GOLD_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("GOLD_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// The event is cancelled and the block cleared, so vanilla drops no gold ore
					// item.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("GOLD_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("GOLD_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§e" + "xp: +" + xp + "§7]";
					// Gold hologram, with the money line in yellow.
					if (getConfig().getString("Holo").equals("true")) {
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.YELLOW + money + " §e" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("LAPIS_ORE.customloot")) {
			// Lapis ore accepts diamond, gold, iron or stone pickaxes, the same set as iron.
			if (block.getType() == Material.LAPIS_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE
					|| p.getInventory().getItemInMainHand().getType() == Material.STONE_PICKAXE)){
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.LAPIS_ORE) {
				// Silk Touch bypasses lapis custom loot and payouts.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// The plain lapis groups apply unless Fortune is present and the LAPIS_ORE
					// fortune flag reads "true".
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("LAPIS_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("LAPIS_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("LAPIS_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("LAPIS_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// Roll of 1 to 100 for each item; the item drops when the roll
									// does not exceed the group chance.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// With Fortune and the flag on, the lapis fortune groups are used instead.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("LAPIS_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("LAPIS_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("LAPIS_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("LAPIS_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// Manual clearing after cancelling replaces the vanilla lapis break.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("LAPIS_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("LAPIS_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§1" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// Lapis hologram, with the money line in dark blue.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.DARK_BLUE + money + " §1" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("QUARTZ_ORE.customloot")) {
			// Quartz ore accepts all five pickaxe materials checked here, wood included.
			if (block.getType() == Material.QUARTZ_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE
					|| p.getInventory().getItemInMainHand().getType() == Material.STONE_PICKAXE
					|| p.getInventory().getItemInMainHand().getType() == Material.WOOD_PICKAXE)){
				// A quartz break with a non-pickaxe returns here and is left to vanilla.
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.QUARTZ_ORE) {
				// Silk Touch leaves quartz to the normal break.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// The plain quartz groups apply unless Fortune and the QUARTZ_ORE fortune flag
					// are both set.
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("QUARTZ_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("QUARTZ_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("QUARTZ_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("QUARTZ_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									// Same percent roll as the other ores, from 1 to 100.
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// The quartz fortune groups apply only in the Fortune case with the flag
					// "true".
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("QUARTZ_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("QUARTZ_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("QUARTZ_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("QUARTZ_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// The block is cleared after the event was cancelled, so only the rolled
					// quartz drops appear.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("QUARTZ_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("QUARTZ_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§f" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// Quartz hologram, with the money line in white.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.WHITE + money + " §f" + "$§7]");
					}
				 }
			}
		}
		
		//Pour de permettre ou non l'utilisation de Custom loot dans l'Ore correspondant//
		if (this.getConfig().getBoolean("REDSTONE_ORE.customloot")) {
			// Unlit redstone ore is handled here with the same REDSTONE_ORE config and tool rules
			// as the lit state above.
			if (block.getType() == Material.REDSTONE_ORE
					&& !(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.GOLD_PICKAXE 
					|| p.getInventory().getItemInMainHand().getType() == Material.IRON_PICKAXE)){
				// A wrong tool on unlit redstone ends the handler with the vanilla break.
				return;
			}
			
			//Verifier si le block cassé est le bon block //
			if (block.getType() == Material.REDSTONE_ORE) {
				// Silk Touch lets unlit redstone break normally, with no payout.
				if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH)) {
					e.setCancelled(false);
				} else {
					// The plain redstone groups roll unless Fortune applies and the fortune flag
					// is "true".
					if (!p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) || !getConfig().getString("REDSTONE_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("REDSTONE_ORE.dropslists").getKeys(false)) {
							List<?> Items = getConfig().getList("REDSTONE_ORE.dropslists." + dropNum + ".itemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("REDSTONE_ORE.dropslists." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					// Fortune redstone groups, chosen only when the branch above was skipped.
					if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS) 
							&& getConfig().getString("REDSTONE_ORE.customlootfortune").equals("true")) {
						for (String dropNum : getConfig().getConfigurationSection("REDSTONE_ORE.dropslistsfortune").getKeys(false)) {
							List<?> Items = getConfig().getList("REDSTONE_ORE.dropslistsfortune." + dropNum + ".fortuneitemslists");
							for (int i = 0; i < Items.size(); i++) {
								ItemStack Item = (ItemStack) Items.get(i);
								if (Item != null) {
									int dropChance = getConfig().getInt("REDSTONE_ORE.dropslistsfortune." + dropNum + ".chance");//la chance de drop //
									int pct = rnd.nextInt(100) + 1;
									if (pct <= dropChance) {
										block.getWorld().dropItemNaturally(loc, Item);
									}
								}
							}
						}
					}
					//Remplacer le block par de l'air et give l'experience + economie de minage//
					e.setCancelled(true);
					// As in the other sections, the cancel above and this clear to air replace the
					// vanilla break.
					block.setType(Material.AIR);
					int xp = getConfig().getInt("REDSTONE_ORE.xp"); //donner l'exp existant de base//
					double money = getConfig().getDouble("REDSTONE_ORE.$"); //configurer le montant d'argent//
					String msg = "";
				
					p.giveExp(xp);
			
					if (getConfig().getString("SkillAPIExp").equals("true")) {
						SkillAPI.getPlayerData(p).giveExp(xp, ExpSource.SPECIAL);
					}
			
					economy.depositPlayer(p, money);
					msg = "§7[" + "§4" + "xp: +" + xp + "§7]";
					if (getConfig().getString("Holo").equals("true")) {
						// Last ore section; the hologram matches the lit redstone one.
						createHolo(block.getLocation().add(getConfig().getDouble("Holoposition.x"), getConfig().getDouble("Holoposition.y"), getConfig().getDouble("Holoposition.z")), null, true, true, msg, "§7[" + ChatColor.DARK_RED + money + " §4" + "$§7]");
					}
				 }
			}
		}
	}

	//Creation d'un hologramme avec le plugin HolographicDisplays//
	@SuppressWarnings("deprecation")
	public void createHolo(Location location, Player visible, boolean up, boolean item, String... texts) {
		// The hologram is registered to this plugin at the given location. Every caller in this
		// class passes no viewer, true for both flags and two text lines.
		final Hologram holo = HologramsAPI.createHologram(this, location);

		VisibilityManager visibility = holo.getVisibilityManager();
		// With a viewer, the hologram is hidden by default, any earlier per-player settings are
		// cleared, and only that player sees it. With null, the default visibility is left as it
		// is.
		if (visible != null) {
			visibility.setVisibleByDefault(false);
			visibility.resetVisibilityAll();
			visibility.showTo(visible);
		}

		if (item) {
			// The item line uses the material named by the Holoitem config string, with a stack
			// size of 1. It is added before the text lines, so it sits at the top.
			ItemStack i = new ItemStack(Material.getMaterial(getConfig().getString("Holoitem")), 1);
			holo.appendItemLine(i);
		}

		// Each text becomes its own line, in the order the arguments were passed.
		for (String text : texts) {
			holo.appendTextLine(text);
		}

		if (up) {
			// The first run is 30 ticks after creation, and then one run follows each tick. Runs 0
			// to 24 each raise the hologram by 0.1, for 2.5 blocks in total over 25 ticks; the
			// 26th run deletes it and stops the timer. Only this rising path deletes the hologram.
			new BukkitRunnable() {
				int i = 0;

				public void run() {
					// The counter lives in the runnable, so each hologram has its own count.
					if (this.i < 25) {
						holo.teleport(holo.getLocation().add(0.0, 0.1, 0.0));
						this.i++;
					} else {
						holo.delete();
						cancel();
					}
				}
			}.runTaskTimer(this, 30L, 1L);
		}
	}
	
	//systeme de commande du plugin//
	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players get through; any other sender falls through to false, which makes the
		// server show the command's usage text.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("customlootmining")) {
				// Without the admin permission, nothing changes and the command still returns
				// true, so no usage text is shown.
				if (p.hasPermission("customlootmining.admin")) {
					// The cast assumes the SectionCopyPaste.items list holds item stacks. The held
					// item is appended to it, so repeated use keeps adding entries.
					List<ItemStack> items = (List<ItemStack>) getConfig().getList("SectionCopyPaste.items");
					ItemStack item = p.getInventory().getItemInMainHand();
					items.add(item);
					// The item's text form is echoed to the player as confirmation of what was
					// stored.
					p.sendMessage(item.toString());
					getConfig().set("SectionCopyPaste.items", items);
					// The list is written back and the config saved to disk, so the item stays in
					// config.yml, where it can be copied into an ore's drop lists.
					saveConfig();
				}
				return true;
			} 
		}
		// Reached for any sender that is not a player.
		return false;
	}
}
