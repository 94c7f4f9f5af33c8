/*
 * Describes one quest objective. The index, type, display text and target amount are fixed at
 * construction. Extra matching fields are then filled in through chained setters, and only the
 * ones that suit the type need to be set.
 */
package fr.telsania.zyraquests.model;

public class QuestObjective {

    private final int index;
    private final ObjectiveType type;
    private final String display;
    private final int targetAmount;

    // Flexible extras
    private String blockOrMaterial;
    private String mobType;
    private String potionKey;
    private String jobKey;
    private int requiredLevel;

    public QuestObjective(int index, ObjectiveType type, String display, int targetAmount) {
        this.index = index;
        this.type = type;
        this.display = display;
        this.targetAmount = targetAmount;
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public int getIndex() {
        return index;
    }

    public ObjectiveType getType() {
        return type;
    }

    public String getDisplay() {
        return display;
    }

    public int getTargetAmount() {
        return targetAmount;
    }

    public String getBlockOrMaterial() {
        return blockOrMaterial;
    }

    public String getMobType() {
        return mobType;
    }

    public String getPotionKey() {
        return potionKey;
    }

    public String getJobKey() {
        return jobKey;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    // ── Builder-style setters ─────────────────────────────────────────────────

    public QuestObjective blockOrMaterial(String val) {
        this.blockOrMaterial = val;
        return this;
    }

    public QuestObjective mobType(String val) {
        this.mobType = val;
        return this;
    }

    public QuestObjective potionKey(String val) {
        this.potionKey = val;
        return this;
    }

    public QuestObjective jobKey(String val) {
        this.jobKey = val;
        return this;
    }

    public QuestObjective requiredLevel(int val) {
        this.requiredLevel = val;
        return this;
    }

    /**
     * Only REACH_JOB_LEVEL returns true; every other type returns false.
     */
    public boolean requiresZyraJobs() {
        return type == ObjectiveType.REACH_JOB_LEVEL;
    }
}
