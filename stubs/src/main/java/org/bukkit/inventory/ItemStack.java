// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public record ItemStack(int amount, Map<Enchantment, Integer> enchantments) {
    /**
     * Bukkit also counts air as empty.
     */
    public boolean isEmpty() {
        return amount <= 0;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }
}
