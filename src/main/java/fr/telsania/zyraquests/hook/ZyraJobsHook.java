/*
 * Optional bridge to a separately installed ZyraJobs plugin, reached only through reflection, so
 * this code neither compiles against it nor needs it present. init has to run first: it looks the
 * plugin up by name and sets enabled, and the other two methods return early until that has
 * succeeded. addJobXP and getJobLevel each find a job constant by matching its config key
 * case-insensitively, then call into that plugin's managers; any reflective failure is caught.
 */
package fr.telsania.zyraquests.hook;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ZyraJobsHook {

    private boolean enabled = false;
    private Plugin zyraJobsPlugin = null;

    /**
     * Checks only once; a ZyraJobs plugin that becomes enabled after this call isn't picked up
     * unless init runs again.
     */
    public void init() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("ZyraJobs");
        if (plugin != null && plugin.isEnabled()) {
            this.zyraJobsPlugin = plugin;
            this.enabled = true;
            Bukkit.getLogger().info("[ZyraQuests] ZyraJobs detected! Job XP rewards enabled.");
        } else {
            Bukkit.getLogger().info("[ZyraQuests] ZyraJobs not found. Job XP rewards will fall back to vanilla XP.");
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Add ZyraJobs XP to a player using reflection.
     *
     * @param player  The player
     * @param jobKey  e.g. "miner"
     * @param amount  XP amount
     */
    public void addJobXP(Player player, String jobKey, double amount) {
        // Doing nothing here is the only effect when the hook is disabled.
        if (!enabled || zyraJobsPlugin == null)
            return;
        try {
            // Access JobManager via reflection
            Method getJobManager = zyraJobsPlugin.getClass().getMethod("getJobManager");
            Object jobManager = getJobManager.invoke(zyraJobsPlugin);

            // Get JobType by key
            Class<?> jobTypeClass = Class.forName("fr.zyrajobs.jobs.JobType");
            Object[] constants = jobTypeClass.getEnumConstants();
            Object jobType = null;
            for (Object constant : constants) {
                Method getKey = jobTypeClass.getMethod("getConfigKey");
                String key = (String) getKey.invoke(constant);
                // Case-insensitive, so "Miner" and "miner" find the same constant; an unknown key
                // ends the call below without giving any XP.
                if (key.equalsIgnoreCase(jobKey)) {
                    jobType = constant;
                    break;
                }
            }
            if (jobType == null)
                return;

            // Call jobManager.addXP(player, jobType, amount)
            Method addXP = jobManager.getClass().getMethod("addXP", Player.class, jobTypeClass,
                    double.class);
            // getMethod finds only a public method whose parameters are exactly (Player, JobType,
            // double); any mismatch throws and is caught below.
            addXP.invoke(jobManager, player, jobType, amount);
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Get a player's current level in a specific job.
     *
     * @return level, or -1 if it cannot be determined
     */
    public int getJobLevel(Player player, String jobKey) {
        // -1 is the one result for every failure: hook disabled, unknown job, or any reflective
        // error.
        if (!enabled || zyraJobsPlugin == null)
            return -1;
        try {
            Method getPDM = zyraJobsPlugin.getClass().getMethod("getPlayerDataManager");
            Object pdManager = getPDM.invoke(zyraJobsPlugin);
            Method getData = pdManager.getClass().getMethod("getData", Player.class);
            Object playerData = getData.invoke(pdManager, player);

            Class<?> jobTypeClass = Class.forName("fr.zyrajobs.jobs.JobType");
            Object[] constants = jobTypeClass.getEnumConstants();
            Object jobType = null;
            for (Object constant : constants) {
                Method getKey = jobTypeClass.getMethod("getConfigKey");
                String key = (String) getKey.invoke(constant);
                if (key.equalsIgnoreCase(jobKey)) {
                    jobType = constant;
                    break;
                }
            }
            if (jobType == null)
                return -1;

            Method getLevel = playerData.getClass().getMethod("getLevel", jobTypeClass);
            // Any result that is not an Integer makes this cast throw, and the catch turns that
            // into -1.
            return (int) getLevel.invoke(playerData, jobType);
        } catch (Exception e) {
            return -1;
        }
    }
}
