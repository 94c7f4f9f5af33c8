// Stand-in for ZyraJobs' PlayerDataManager, not the real one: job XP per player, in memory.
package fr.zyrajobs.jobs;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerDataManager {

    private final Map<UUID, PlayerData> data = new HashMap<>();

    public PlayerData getData(Player player) {
        return data.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData());
    }

    public static class PlayerData {

        private final Map<JobType, Double> xp = new EnumMap<>(JobType.class);

        void addXP(JobType job, double amount) {
            xp.merge(job, amount, Double::sum);
        }

        /** Level 1 at no XP, one more for each 100 XP. */
        public int getLevel(JobType job) {
            return 1 + (int) (xp.getOrDefault(job, 0.0) / 100);
        }
    }
}
