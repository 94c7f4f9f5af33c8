// Stand-in for Bukkit's HumanEntity, not the real API: the type a menu click names.
package org.bukkit.entity;

public class HumanEntity extends LivingEntity {

    public HumanEntity(EntityType type) {
        super(type, null);
    }
}
