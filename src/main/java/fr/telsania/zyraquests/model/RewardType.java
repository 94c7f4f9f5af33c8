package fr.telsania.zyraquests.model;

// ── Reward type ───────────────────────────────────────────────────────────────

public enum RewardType {
    /**
     * Only the kind of reward is held here, with no amount or payload attached.
     */
    XP,
    JOB_XP,
    ITEM,
    COMMAND
}
