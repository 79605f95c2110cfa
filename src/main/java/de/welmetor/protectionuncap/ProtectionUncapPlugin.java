/*
 * Replaces the enchantment (MAGIC) damage reduction for players with a linear one: protection
 * points from worn armour times a configured percent per point, capped by a configured maximum.
 * onEnable writes the default config if missing, loads settings and registers the listener; any
 * command of this plugin reloads the settings into the fields that onDamage reads.
 * protectionPoints weights cause-specific enchantments above plain Protection. When absorption
 * applies, its modifier is recomputed from the damage left after the new reduction.
 */
package de.welmetor.protectionuncap;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ProtectionUncapPlugin extends JavaPlugin implements Listener {
    /**
     * Causes for which Fire Protection counts, at double weight, in protectionPoints.
     */
    private static final Set<EntityDamageEvent.DamageCause> FIRE = EnumSet.of(
            EntityDamageEvent.DamageCause.FIRE,
            EntityDamageEvent.DamageCause.FIRE_TICK,
            EntityDamageEvent.DamageCause.LAVA,
            EntityDamageEvent.DamageCause.HOT_FLOOR,
            EntityDamageEvent.DamageCause.CAMPFIRE
    );
    /**
     * Causes for which Blast Protection counts, at double weight.
     */
    private static final Set<EntityDamageEvent.DamageCause> EXPLOSION = EnumSet.of(
            EntityDamageEvent.DamageCause.BLOCK_EXPLOSION,
            EntityDamageEvent.DamageCause.ENTITY_EXPLOSION
    );
    // Modifiers whose sum is the damage the MAGIC reduction is computed from
    private static final EntityDamageEvent.DamageModifier[] BEFORE_MAGIC = {
            EntityDamageEvent.DamageModifier.BASE,
            EntityDamageEvent.DamageModifier.FREEZING,
            EntityDamageEvent.DamageModifier.HARD_HAT,
            EntityDamageEvent.DamageModifier.BLOCKING,
            EntityDamageEvent.DamageModifier.ARMOR,
            EntityDamageEvent.DamageModifier.RESISTANCE
    };

    /**
     * Percent of reduction per protection point, read by loadSettings with a default of 4.0.
     */
    private double percentPerPoint;
    private double maxReduction;
    private Set<EntityDamageEvent.DamageCause> causes;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadSettings();
        getServer().getPluginManager().registerEvents(this, this);
    }

    private void loadSettings() {
        reloadConfig();
        percentPerPoint = getConfig().getDouble("percent-per-point", 4.0);
        // Only the upper bound is clamped, so the reduction can remove at most all of the damage.
        maxReduction = Math.min(100.0, getConfig().getDouble("max-reduction-percent", 100.0));
        // A fresh set on each reload drops causes removed from the config; unknown names are
        // logged and skipped.
        causes = EnumSet.noneOf(EntityDamageEvent.DamageCause.class);
        for (String name : getConfig().getStringList("causes")) {
            try {
                causes.add(EntityDamageEvent.DamageCause.valueOf(name.toUpperCase()));
            } catch (IllegalArgumentException e) {
                getLogger().warning("Unknown damage cause in config: " + name);
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        loadSettings();
        sender.sendMessage("ProtectionUncap reloaded.");
        return true;
    }

    /**
     * Skips events already cancelled by other listeners.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // An empty cause list means every cause is handled
        if (!causes.isEmpty() && !causes.contains(event.getCause())) {
            return;
        }
        // If the event applied no enchantment reduction, nothing is replaced.
        if (!event.isApplicable(EntityDamageEvent.DamageModifier.MAGIC)
                || event.getDamage(EntityDamageEvent.DamageModifier.MAGIC) == 0.0) {
            return;
        }
        int points = protectionPoints(player, event.getCause());
        if (points == 0) {
            return;
        }
        // BASE plus the earlier reductions, which are negative, gives the damage that MAGIC
        // reduces.
        double damage = 0.0;
        for (EntityDamageEvent.DamageModifier modifier : BEFORE_MAGIC) {
            if (event.isApplicable(modifier)) {
                damage += event.getDamage(modifier);
            }
        }
        if (damage <= 0.0) {
            return;
        }
        // Replace the MAGIC reduction with one scaled by protection points, limited only by maxReduction
        double reduction = Math.min(points * percentPerPoint, maxReduction) / 100.0;
        double magic = -damage * reduction;
        event.setDamage(EntityDamageEvent.DamageModifier.MAGIC, magic);
        if (event.isApplicable(EntityDamageEvent.DamageModifier.ABSORPTION)) {
            // Absorption can only soak what survives the new reduction, so it is limited to both
            // that remainder and the player's absorption amount.
            double left = damage + magic;
            event.setDamage(EntityDamageEvent.DamageModifier.ABSORPTION, -Math.min(left, player.getAbsorptionAmount()));
        }
    }

    /**
     * Adds each worn piece's Protection level, plus three times Feather Falling for falls and
     * twice the matching protection for fire, explosion or projectile causes; null and empty slots
     * add nothing.
     */
    private int protectionPoints(Player player, EntityDamageEvent.DamageCause cause) {
        int points = 0;
        for (ItemStack armor : player.getInventory().getArmorContents()) {
            if (armor == null || armor.isEmpty()) {
                continue;
            }
            points += armor.getEnchantmentLevel(Enchantment.PROTECTION);
            if (cause == EntityDamageEvent.DamageCause.FALL) {
                points += 3 * armor.getEnchantmentLevel(Enchantment.FEATHER_FALLING);
            }
            if (FIRE.contains(cause)) {
                points += 2 * armor.getEnchantmentLevel(Enchantment.FIRE_PROTECTION);
            }
            if (EXPLOSION.contains(cause)) {
                points += 2 * armor.getEnchantmentLevel(Enchantment.BLAST_PROTECTION);
            }
            if (cause == EntityDamageEvent.DamageCause.PROJECTILE) {
                points += 2 * armor.getEnchantmentLevel(Enchantment.PROJECTILE_PROTECTION);
            }
        }
        return points;
    }
}
