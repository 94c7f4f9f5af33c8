/*
 * Credits one BREW_POTION objective for each finished potion, attributing it to the nearest player
 * within five blocks. The listener runs at MONITOR and ignores cancelled events, so it counts only
 * brews that actually went ahead.
 */
package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public class BrewQuestListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    public BrewQuestListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBrew(BrewEvent e) {
        // BrewEvent doesn't give us the player directly, so we check nearest player
        // within 5 blocks
        Location loc = e.getBlock().getLocation();
        Player nearestPlayer = null;
        double closest = Double.MAX_VALUE;
        // Only players in the stand's own world are considered.
        for (Player p : loc.getWorld().getPlayers()) {
            double dist = p.getLocation().distanceSquared(loc);
            // Squared distance is compared with 25 = 5²: a player 4 blocks away (16) qualifies and
            // one 6 blocks away (36) does not. On a tie, the first player found is kept.
            if (dist <= 25 && dist < closest) {
                closest = dist;
                nearestPlayer = p;
            }
        }
        if (nearestPlayer == null)
            return;
        // A final copy, because the lambda below can't capture the reassigned loop variable.
        final Player brewer = nearestPlayer;

        // Count each potion type brewed: the results, since the stand still holds the input potions
        for (ItemStack potion : e.getResults()) {
            if (potion == null || potion.getType() == Material.AIR)
                continue;
            Material mat = potion.getType();
            // Plain, splash and lingering potions count; any other result item is skipped.
            if (mat != Material.POTION && mat != Material.SPLASH_POTION && mat != Material.LINGERING_POTION)
                continue;

            if (!(potion.getItemMeta() instanceof PotionMeta potionMeta))
                continue;
            PotionType potionType = potionMeta.getBasePotionType();
            if (potionType == null)
                continue;
            String key = potionType.getKey().getKey(); // e.g. "healing", "swiftness"

            // Progress is applied one tick later
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                // One task is scheduled per result, so three finished healing potions give three
                // separate increments of 1.
                plugin.getPlayerQuestManager().onProgress(brewer, ObjectiveType.BREW_POTION, key, 1);
            }, 1L);
        }
    }
}
