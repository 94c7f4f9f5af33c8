// Stand-in for Bukkit's LivingEntity, not the real API: a mob, and the player who killed it, if any.
package org.bukkit.entity;

public class LivingEntity extends Entity {

    private final Player killer;

    public LivingEntity(EntityType type, Player killer) {
        super(type);
        this.killer = killer;
    }

    public Player getKiller() {
        return killer;
    }
}
