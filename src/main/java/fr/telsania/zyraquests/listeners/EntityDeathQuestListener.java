/*
 * Credits the player who killed a mob with one KILL_MOB progress, keyed by the entity type's enum
 * name such as ZOMBIE; deaths with no player killer are ignored.
 */
package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeathQuestListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    public EntityDeathQuestListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent e) {
        if (!(e.getEntity() instanceof LivingEntity living))
            return;
        Player killer = living.getKiller();
        // Environmental deaths and kills with no player credited to them end here.
        if (killer == null)
            return;

        String mobType = e.getEntity().getType().name();
        plugin.getPlayerQuestManager().onProgress(killer, ObjectiveType.KILL_MOB, mobType, 1);
    }
}
