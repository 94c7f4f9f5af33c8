/*
 * Holds one quest's definition: its id, the name, description, icon, category, difficulty and sort
 * order the menus show, whether it may be taken again after completion, and its objective and
 * reward lists. Every field is final and only read after construction. The two lists are kept
 * exactly as passed in, not copied.
 */
package fr.telsania.zyraquests.model;

import java.util.List;

import org.bukkit.Material;

/**
 * One quest as defined in quests.yml. Its fields are fixed when QuestManager builds it.
 */
public class Quest {

    private final String id;
    private final String displayName;
    private final List<String> description;
    private final Material icon;
    private final QuestCategory category;
    private final QuestDifficulty difficulty;
    /**
     * Decides whether a completed quest can be accepted again; MenuTest shows a non-repeatable one
     * refusing a second accept.
     */
    private final boolean repeatable;
    /**
     * Orders quests inside a category list: a quest given sort-order 1 is listed ahead of one
     * written before it that has none.
     */
    private final int sortOrder;
    private final List<QuestObjective> objectives;
    private final List<QuestReward> rewards;

    public Quest(String id, String displayName, List<String> description, Material icon,
                 QuestCategory category, QuestDifficulty difficulty, boolean repeatable, int sortOrder,
                 List<QuestObjective> objectives, List<QuestReward> rewards) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.category = category;
        this.difficulty = difficulty;
        this.repeatable = repeatable;
        this.sortOrder = sortOrder;
        this.objectives = objectives;
        this.rewards = rewards;
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public String getId()                     { return id; }
    public String getDisplayName()            { return displayName; }
    public List<String> getDescription()      { return description; }
    public Material getIcon()                 { return icon; }
    public QuestCategory getCategory()        { return category; }
    public QuestDifficulty getDifficulty()    { return difficulty; }
    public boolean isRepeatable()             { return repeatable; }
    public int getSortOrder()                 { return sortOrder; }
    public List<QuestObjective> getObjectives() { return objectives; }
    public List<QuestReward> getRewards()     { return rewards; }
}
