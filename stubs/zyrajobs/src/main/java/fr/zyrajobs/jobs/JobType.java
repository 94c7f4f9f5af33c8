// Stand-in for ZyraJobs' JobType, not the real one: a job for each job key of ZyraQuests' default quests.yml.
package fr.zyrajobs.jobs;

public enum JobType {
    MINER("miner"), FARMER("farmer");

    private final String configKey;

    JobType(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigKey() {
        return configKey;
    }
}
