/*
 * Counts block breaks toward MINE_BLOCK objectives, reporting each one to the plugin's player
 * quest manager as a single unit of progress for the breaking player.
 */
package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Listens for broken blocks (MINE_BLOCK objectives).
 */
public class MinerQuestListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    public MinerQuestListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR with ignoreCancelled sees the break after the other handlers have decided, so a
     * cancelled break is never counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        // Any game mode but creative counts; breaks made in creative are skipped.
        if (player.getGameMode() == GameMode.CREATIVE)
            return;

        // The progress key is the Material name, such as "COAL_ORE".
        plugin.getPlayerQuestManager().onProgress(player, ObjectiveType.MINE_BLOCK, e.getBlock().getType().name(), 1);
    }
}
