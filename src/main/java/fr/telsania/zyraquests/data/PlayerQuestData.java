/*
 * Holds one player's quest state in memory: a map from each active quest id to its per-objective
 * progress counts, plus a set of completed quest ids. startQuest seeds zeroed counters for an id.
 * The progress methods read or change those counters only while that id is active. completeQuest
 * and abandonQuest both drop the id from the active map, and completeQuest also records it as
 * completed. The raw getters hand out the live collections for saving and loading, while the other
 * getters return read-only views.
 */
package fr.telsania.zyraquests.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerQuestData {

    private final UUID uuid;

    // quest_id → { objective_index → current_progress }
    private final Map<String, Map<Integer, Integer>> activeProgress = new HashMap<>();

    // ids of completed quests
    private final Set<String> completedQuests = new HashSet<>();

    public PlayerQuestData(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() { return uuid; }

    // ── Active quests ──────────────────────────────────────────────────────────

    public boolean hasActiveQuest(String questId) {
        return activeProgress.containsKey(questId);
    }

    public Set<String> getActiveQuestIds() {
        // The view is backed by the map's key set, so later starts and removals show through it;
        // callers needing a stable list must copy it.
        return Collections.unmodifiableSet(activeProgress.keySet());
    }

    /**
     * Replaces any existing entry for the id, so calling it again on an active quest resets every
     * counter to 0. An objectiveCount of 0 or less leaves an empty progress map that still marks
     * the quest as active.
     */
    public void startQuest(String questId, int objectiveCount) {
        Map<Integer, Integer> progress = new HashMap<>();
        for (int i = 0; i < objectiveCount; i++) progress.put(i, 0);
        activeProgress.put(questId, progress);
    }

    public void abandonQuest(String questId) {
        activeProgress.remove(questId);
    }

    // ── Progress ───────────────────────────────────────────────────────────────

    public int getProgress(String questId, int objectiveIndex) {
        Map<Integer, Integer> map = activeProgress.get(questId);
        return map == null ? 0 : map.getOrDefault(objectiveIndex, 0);
    }

    /**
     * Increments progress by amount, capped at target.
     * Returns new progress value.
     */
    public int incrementProgress(String questId, int objectiveIndex, int amount, int target) {
        Map<Integer, Integer> map = activeProgress.get(questId);
        // An inactive quest gets nothing stored and reports 0.
        if (map == null) return 0;
        int current = map.getOrDefault(objectiveIndex, 0);
        // The cap works only from above: with current 3, amount 5 and target 6, the stored value
        // is 6. The index is written even if startQuest never created it.
        int newVal = Math.min(current + amount, target);
        map.put(objectiveIndex, newVal);
        return newVal;
    }

    /** Set exact progress value. */
    public void setProgress(String questId, int objectiveIndex, int value) {
        Map<Integer, Integer> map = activeProgress.get(questId);
        if (map != null) map.put(objectiveIndex, value);
    }

    /** True if every objective of this active quest has reached its target. */
    public boolean areAllObjectivesComplete(String questId, Map<Integer, Integer> targets) {
        Map<Integer, Integer> map = activeProgress.get(questId);
        if (map == null) return false;
        for (Map.Entry<Integer, Integer> entry : targets.entrySet()) {
            // A missing index counts as 0, and an empty targets map makes any active quest count
            // as complete.
            if (map.getOrDefault(entry.getKey(), 0) < entry.getValue()) return false;
        }
        return true;
    }

    // ── Completion ─────────────────────────────────────────────────────────────

    public void completeQuest(String questId) {
        activeProgress.remove(questId);
        // Because this is a set, completing the same id again leaves it unchanged.
        completedQuests.add(questId);
    }

    public boolean hasCompleted(String questId) {
        return completedQuests.contains(questId);
    }

    public Set<String> getCompletedQuestIds() {
        return Collections.unmodifiableSet(completedQuests);
    }

    // ── Serialization helpers ──────────────────────────────────────────────────

    /** Raw, modifiable access to the underlying collections */
    public Map<String, Map<Integer, Integer>> getRawActiveProgress() { return activeProgress; }
    public Set<String> getRawCompleted() { return completedQuests; }
}
