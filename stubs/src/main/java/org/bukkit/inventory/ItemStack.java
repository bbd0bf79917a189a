// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a stack of one material, with its enchantments.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final Map<Enchantment, Integer> enchantments = new EnumMap<>(Enchantment.class);

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Any enchantment and level are stored; Bukkit's addEnchantment throws
     * IllegalArgumentException for one that cannot apply to the item or a level out of range.
     */
    public void addEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return enchantments.containsKey(enchantment);
    }

    /** The YAML form: a map whose "==" key names this class. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", ItemStack.class.getName());
        map.put("type", type.name());
        map.put("amount", amount);
        if (!enchantments.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchantments.forEach((enchantment, level) -> levels.put(enchantment.name(), level));
            map.put("enchantments", levels);
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        // A missing amount throws here, where Bukkit's deserialize takes 1.
        ItemStack item = new ItemStack(Material.getMaterial(String.valueOf(map.get("type"))), ((Number) map.get("amount")).intValue());
        Map<?, ?> levels = (Map<?, ?>) map.get("enchantments");
        if (levels != null) {
            levels.forEach((name, level) -> item.addEnchantment(Enchantment.valueOf(name.toString()), ((Number) level).intValue()));
        }
        return item;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (enchantments.isEmpty() ? "" : ", " + enchantments) + "}";
    }
}
