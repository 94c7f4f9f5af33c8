// Stand-in for ZyraJobs' JobManager, not the real one.
package fr.zyrajobs.jobs;

import org.bukkit.entity.Player;

public class JobManager {

    private final PlayerDataManager playerDataManager;

    public JobManager(PlayerDataManager playerDataManager) {
        this.playerDataManager = playerDataManager;
    }

    /** Adds to the player's XP in the job and tells them. */
    public void addXP(Player player, JobType job, double amount) {
        PlayerDataManager.PlayerData data = playerDataManager.getData(player);
        data.addXP(job, amount);
        player.sendMessage("[ZyraJobs] +" + amount + " " + job.getConfigKey() + " XP (level " + data.getLevel(job) + ")");
    }
}
