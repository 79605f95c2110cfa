// Bukkit API stand-in.
package org.bukkit.event.entity;

import java.util.Map;

public record EntityDamageEvent(Object getEntity, DamageCause getCause, Map<DamageModifier, Double> modifiers) {
    public enum DamageCause {
        FIRE, FIRE_TICK, LAVA, HOT_FLOOR, CAMPFIRE, BLOCK_EXPLOSION, ENTITY_EXPLOSION, FALL, PROJECTILE
    }

    public enum DamageModifier {
        BASE, FREEZING, HARD_HAT, BLOCKING, ARMOR, RESISTANCE, MAGIC, ABSORPTION
    }

    public boolean isApplicable(DamageModifier modifier) {
        return modifiers.containsKey(modifier);
    }

    public double getDamage(DamageModifier modifier) {
        return modifiers.get(modifier);
    }

    /**
     * An absent modifier is added here and makes getDamage throw NullPointerException, while
     * Bukkit throws UnsupportedOperationException for both.
     */
    public void setDamage(DamageModifier modifier, double damage) {
        modifiers.put(modifier, damage);
    }
}
