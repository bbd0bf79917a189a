// Stand-in for the Bukkit 1.12 server API (not on Maven Central): the enchantments Main looks for.
package org.bukkit.enchantments;

public enum Enchantment {
    SILK_TOUCH, LOOT_BONUS_BLOCKS
}
