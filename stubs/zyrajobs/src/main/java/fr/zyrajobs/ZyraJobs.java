// Stand-in for the ZyraJobs plug-in, not the real one: just the members that ZyraQuests' ZyraJobsHook
// reflects on. Job XP is kept in memory only.
package fr.zyrajobs;

import fr.zyrajobs.jobs.JobManager;
import fr.zyrajobs.jobs.PlayerDataManager;

import org.bukkit.plugin.java.JavaPlugin;

public class ZyraJobs extends JavaPlugin {

    private final PlayerDataManager playerDataManager = new PlayerDataManager();
    private final JobManager jobManager = new JobManager(playerDataManager);

    public JobManager getJobManager() {
        return jobManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }
}
