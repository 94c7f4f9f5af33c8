package fr.telsania.zyraquests.model;

/**
 * REACH_JOB_LEVEL is the only type for which requiresZyraJobs returns true.
 */
public enum ObjectiveType {
    MINE_BLOCK,
    HARVEST_CROP,
    KILL_MOB,
    BREW_POTION,
    COLLECT_ITEM,
    REACH_JOB_LEVEL   // requires ZyraJobs
}
