// Bukkit API stand-in.
package org.bukkit.enchantments;

/**
 * Bukkit's Enchantment is not an enum.
 */
public enum Enchantment {
    PROTECTION, FEATHER_FALLING, FIRE_PROTECTION, BLAST_PROTECTION, PROJECTILE_PROTECTION
}
