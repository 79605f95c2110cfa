// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

/**
 * Holds fixed absorption and inventory values set at construction, unlike Bukkit's live Player
 * interface.
 */
public record Player(double getAbsorptionAmount, PlayerInventory getInventory) {
}
