package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listens for items picked up by players (COLLECT_ITEM objectives).
 */
public class CollectorQuestListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    public CollectorQuestListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent e) {
        if (!(e.getEntity() instanceof Player player))
            return;

        // The progress key is the Material name, and the whole picked-up stack counts.
        ItemStack stack = e.getItem().getItemStack();
        plugin.getPlayerQuestManager().onProgress(player, ObjectiveType.COLLECT_ITEM, stack.getType().name(), stack.getAmount());
    }
}
