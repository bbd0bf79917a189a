// Stand-in for the Bukkit 1.12 server API (not on Maven Central): the materials that Main and config.yml name.
package org.bukkit;

public enum Material {
    AIR(true), IRON_ORE(true), COAL_ORE(true), DIAMOND_ORE(true), EMERALD_ORE(true), REDSTONE_ORE(true),
    GLOWING_REDSTONE_ORE(true), GOLD_ORE(true), LAPIS_ORE(true), QUARTZ_ORE(true), LAPIS_BLOCK(true),
    WOOD_PICKAXE(false), STONE_PICKAXE(false), IRON_PICKAXE(false), GOLD_PICKAXE(false), DIAMOND_PICKAXE(false),
    IRON_INGOT(false), COAL(false), DIAMOND(false), EMERALD(false), REDSTONE(false), GOLD_INGOT(false),
    QUARTZ(false), EXP_BOTTLE(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        try {
            // A null name throws here; Bukkit's lookup gives null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
