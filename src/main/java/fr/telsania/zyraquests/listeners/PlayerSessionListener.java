/*
 * Greets players three seconds after they join, based on their quest counts, and asks the player
 * quest manager to save a player's data when they quit. The join handler fetches the data object
 * straight away, and a delayed task reads its counts when it runs.
 */
package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerSessionListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    public PlayerSessionListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Fetched at join time; the task reads this same object, so the counts are the ones
        // current three seconds later.
        PlayerQuestData data = plugin.getPlayerQuestManager().getData(e.getPlayer());
        // Notify player of active quests (delayed 3s)
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the delay.
            if (!e.getPlayer().isOnline())
                return;
            int active = data.getActiveQuestIds().size();
            int done = data.getCompletedQuestIds().size();
            // Players with active quests get a reminder and players who have completed none get an
            // invitation; players with only completed quests get no message.
            if (active > 0) {
                e.getPlayer().sendMessage(color(plugin.getConfig().getString("messages.prefix") +
                        "&7You have &e" + active + " &7active quest(s). Type &e/quests &7to track them."));
            } else if (done == 0) {
                e.getPlayer().sendMessage(color(plugin.getConfig().getString("messages.prefix") +
                        "&7Start your adventure! Type &e/quests &7to browse available quests."));
            }
        }, 60L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Saved by UUID, so the save doesn't depend on the player object once they have gone.
        plugin.getPlayerQuestManager().save(e.getPlayer().getUniqueId());
    }

    private String color(String s) {
        // Turns & codes into the color codes that chat messages use.
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
