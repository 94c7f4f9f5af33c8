/*
 * Keeps each player's quest state in an in-memory map keyed by UUID, filled lazily by getData or
 * eagerly by loadAll from one YAML file per player under playerdata, and written back by save.
 * Quest definitions come from the plugin's quest manager, which must already hold the quests,
 * since load uses them to size objective progress and drops active entries whose quest id no
 * longer resolves. Gameplay events enter through onProgress and onJobLevelReached, which raise
 * progress, show an action-bar bar and, once every objective is done, call completeQuest to
 * announce the quest and hand out its rewards. Accepting, abandoning and progress updates are each
 * followed by a save of that player's file.
 */
package fr.telsania.zyraquests.manager;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.hook.ZyraJobsHook;
import fr.telsania.zyraquests.model.ObjectiveType;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.model.QuestReward;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Manages per-player quest data — loading, saving, and updating progress.
 *
 * Data is cached in memory and persisted to playerdata/<uuid>.yml on demand.
 */
public class PlayerQuestManager {

    private final ZyraQuestsPlugin plugin;
    /**
     * Entries are added by getData and loadAll, and nothing in this class removes them, so saveAll
     * writes every profile loaded since startup.
     */
    private final Map<UUID, PlayerQuestData> cache = new HashMap<>();
    private final File dataFolder;

    public PlayerQuestManager(ZyraQuestsPlugin plugin) {
        this.plugin     = plugin;
        // Player files live in <data folder>/playerdata; the folder is created up front so save
        // can write into it without checking.
        this.dataFolder = new File(plugin.getDataFolder(), "playerdata");
        if (!dataFolder.exists()) dataFolder.mkdirs();
    }

    // -----------------------------------------------------------------------
    //  Load / Save
    // -----------------------------------------------------------------------

    public PlayerQuestData getData(Player player) {
        // Reads from disk only on the first access for this UUID; later calls return the same
        // cached object, so changes made through it are exactly what save writes.
        return cache.computeIfAbsent(player.getUniqueId(), this::load);
    }

    public PlayerQuestData getData(UUID uuid) {
        return cache.computeIfAbsent(uuid, this::load);
    }

    private PlayerQuestData load(UUID uuid) {
        File file = new File(dataFolder, uuid + ".yml");
        PlayerQuestData data = new PlayerQuestData(uuid);
        // A player without a file starts with an empty record: no completed and no active quests.
        if (!file.exists()) return data;

        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        // Completed quests
        List<String> completed = cfg.getStringList("completed");
        // getStringList gives an empty list when the key is absent, so a file without completed
        // adds nothing.
        data.getRawCompleted().addAll(completed);

        // Active quests
        ConfigurationSection active = cfg.getConfigurationSection("active");
        if (active != null) {
            for (String qid : active.getKeys(false)) {
                // Need quest to know objective count — look it up from quest manager
                Quest quest = plugin.getQuestManager().getQuest(qid);
                if (quest == null) continue; // quest removed from config

                // startQuest gets the quest's current objective count, so saved progress is laid
                // onto the quest as it is defined now; a saved entry active.<quest>.0: 12 restores
                // 12 on objective index 0.
                data.startQuest(qid, quest.getObjectives().size());
                ConfigurationSection progressSec = active.getConfigurationSection(qid);
                if (progressSec == null) continue;
                // Non-numeric index keys fall into the NumberFormatException catch and are
                // skipped; values that are not numbers read as 0.
                for (String idxStr : progressSec.getKeys(false)) {
                    try {
                        int idx    = Integer.parseInt(idxStr);
                        int val    = progressSec.getInt(idxStr, 0);
                        data.setProgress(qid, idx, val);
                    } catch (NumberFormatException ignored) {}
                }
            }
        }
        return data;
    }

    public void save(UUID uuid) {
        // Only cached players can be saved; an unknown UUID is a no-op, so the data has to be
        // fetched through getData or loadAll first.
        PlayerQuestData data = cache.get(uuid);
        if (data == null) return;
        File file = new File(dataFolder, uuid + ".yml");
        // A fresh configuration is built every time, so the file is rewritten whole and only the
        // record's current contents end up in it.
        FileConfiguration cfg = new YamlConfiguration();

        // Completed list
        cfg.set("completed", new ArrayList<>(data.getRawCompleted()));

        // Active progress
        for (Map.Entry<String, Map<Integer, Integer>> entry : data.getRawActiveProgress().entrySet()) {
            for (Map.Entry<Integer, Integer> prog : entry.getValue().entrySet()) {
                // The nested key active.<questId>.<index> is the same layout load reads back.
                cfg.set("active." + entry.getKey() + "." + prog.getKey(), prog.getValue());
            }
        }

        try {
            cfg.save(file);
        } catch (IOException e) {
            // A failed write is only logged; the cached data is kept, so a later save writes it
            // again.
            plugin.getLogger().severe("Could not save data for " + uuid);
        }
    }

    public void saveAll() {
        cache.keySet().forEach(this::save);
    }

    public void loadAll() {
        // Only .yml files are considered; listFiles returns null when the folder cannot be read,
        // which ends loading quietly.
        File[] files = dataFolder.listFiles((d, n) -> n.endsWith(".yml"));
        if (files == null) return;
        for (File f : files) {
            try {
                // A file name that is not a UUID throws IllegalArgumentException and is skipped;
                // put replaces any profile already cached for that UUID with the disk copy.
                UUID uuid = UUID.fromString(f.getName().replace(".yml", ""));
                cache.put(uuid, load(uuid));
            } catch (IllegalArgumentException ignored) {}
        }
        plugin.getLogger().info("[ZyraQuests] Loaded " + cache.size() + " player profile(s).");
    }

    // -----------------------------------------------------------------------
    //  Quest actions
    // -----------------------------------------------------------------------

    /**
     * Accepts a quest for a player.
     *
     * @return true if accepted, false if not possible (already active/completed, etc.)
     */
    public boolean acceptQuest(Player player, Quest quest) {
        PlayerQuestData data = getData(player);
        String qid = quest.getId();

        // The cap defaults to 3 when settings.max-active-quests is unset.
        int maxActive = plugin.getConfig().getInt("settings.max-active-quests", 3);

        // Checks run in this order, so a player who already has the quest active gets that message
        // even when also at the cap.
        if (data.hasActiveQuest(qid)) {
            msg(player, "quest-already-active", "%quest%", quest.getDisplayName());
            return false;
        }
        // A completed repeatable quest passes this check and can be started again.
        if (data.hasCompleted(qid) && !quest.isRepeatable()) {
            msg(player, "quest-already-completed", "%quest%", quest.getDisplayName());
            return false;
        }
        if (data.getActiveQuestIds().size() >= maxActive) {
            msg(player, "quest-max-active", "%max%", String.valueOf(maxActive));
            return false;
        }

        data.startQuest(qid, quest.getObjectives().size());
        // Saved at once, so the accepted quest is on disk before any later saveAll.
        save(player.getUniqueId());

        msg(player, "quest-accepted", "%quest%", quest.getDisplayName());
        if (plugin.getConfig().getBoolean("settings.sounds", true)) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.7f, 1.4f);
        }
        return true;
    }

    /**
     * Abandons an active quest.
     */
    public boolean abandonQuest(Player player, Quest quest) {
        PlayerQuestData data = getData(player);
        if (!data.hasActiveQuest(quest.getId())) {
            msg(player, "quest-not-active", "%quest%", quest.getDisplayName());
            return false;
        }
        data.abandonQuest(quest.getId());
        save(player.getUniqueId());
        msg(player, "quest-abandoned", "%quest%", quest.getDisplayName());
        return true;
    }

    /**
     * Increments progress for ALL active quests matching an objective event.
     *
     * @param player     the player who triggered the event
     * @param type       objective type
     * @param key        block/crop/material/mob/potion/job key
     * @param amount     how much to add
     */
    public void onProgress(Player player, ObjectiveType type, String key, int amount) {
        PlayerQuestData data = getData(player);
        // Players with nothing active skip the per-quest scan.
        if (data.getActiveQuestIds().isEmpty()) return;

        // Iterate a copy of active quest ids (completion can modify the set)
        for (String qid : new HashSet<>(data.getActiveQuestIds())) {
            Quest quest = plugin.getQuestManager().getQuest(qid);
            if (quest == null) continue;

            boolean anyUpdate = false;
            for (QuestObjective obj : quest.getObjectives()) {
                if (obj.getType() != type) continue;
                if (!matchesObjective(obj, key)) continue;

                int current = data.getProgress(qid, obj.getIndex());
                int target  = obj.getTargetAmount();
                // Objectives already at their target take no more progress and send no action-bar
                // update.
                if (current >= target) continue;

                // The returned value, not current + amount, feeds both the bar and the shown
                // count.
                int newVal = data.incrementProgress(qid, obj.getIndex(), amount, target);
                anyUpdate  = true;

                // Action bar feedback
                if (plugin.getConfig().getBoolean("settings.actionbar-progress", true)) {
                    // With 16 segments, 5 of 20 fills floor(5 / 20 * 16) = 4 segments.
                    String bar = buildProgressBar(newVal, target, 16);
                    String barMsg = color("&e" + quest.getDisplayName() + " &7| "
                            + obj.getDisplay() + ": " + bar + " &f" + newVal + "&7/" + target);
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                            new TextComponent(barMsg));
                }
            }

            if (anyUpdate) {
                // Build target map and check completion
                Map<Integer, Integer> targets = new HashMap<>();
                for (QuestObjective obj : quest.getObjectives()) {
                    targets.put(obj.getIndex(), obj.getTargetAmount());
                }
                if (data.areAllObjectivesComplete(qid, targets)) {
                    // Completion runs before the save, so the written file already lists the quest
                    // as completed.
                    completeQuest(player, quest, data);
                }
                save(player.getUniqueId());
            }
        }
    }

    /**
     * Checks REACH_JOB_LEVEL objectives when a player levels up.
     */
    public void onJobLevelReached(Player player, String jobKey, int newLevel) {
        PlayerQuestData data = getData(player);
        for (String qid : new HashSet<>(data.getActiveQuestIds())) {
            Quest quest = plugin.getQuestManager().getQuest(qid);
            if (quest == null) continue;

            for (QuestObjective obj : quest.getObjectives()) {
                if (obj.getType() != ObjectiveType.REACH_JOB_LEVEL) continue;
                // Job keys compare ignoring case; the quest parser stores them lowercased.
                if (!obj.getJobKey().equalsIgnoreCase(jobKey)) continue;
                // Job-level objectives are all or nothing: once the level is high enough, progress
                // jumps straight to the target, otherwise it stays unchanged.
                if (newLevel >= obj.getRequiredLevel()) {
                    data.setProgress(qid, obj.getIndex(), obj.getTargetAmount());
                }
            }
            // Unlike onProgress, completion is checked and the file saved for every active quest,
            // whether or not any objective changed.
            Map<Integer, Integer> targets = new HashMap<>();
            for (QuestObjective obj : quest.getObjectives()) targets.put(obj.getIndex(), obj.getTargetAmount());
            if (data.areAllObjectivesComplete(qid, targets)) {
                completeQuest(player, quest, data);
            }
            save(player.getUniqueId());
        }
    }

    // -----------------------------------------------------------------------
    //  Completion
    // -----------------------------------------------------------------------

    private void completeQuest(Player player, Quest quest, PlayerQuestData data) {
        // The record is marked completed first; messages, title, sound and broadcast follow, and
        // rewards are given last.
        data.completeQuest(quest.getId());

        // Completion message
        player.sendMessage("");
        player.sendMessage(color("&6&m                                          "));
        player.sendMessage(color("      &6&l✦ QUEST COMPLETE! ✦"));
        player.sendMessage(color("      &e" + quest.getDisplayName()));
        player.sendMessage(color("      &7" + quest.getDifficulty().getColored() + " &8| " + quest.getCategory().getColored()));
        player.sendMessage("");
        player.sendMessage(color("      &fRewards:"));
        for (QuestReward r : quest.getRewards()) {
            player.sendMessage(color("        " + r.getSummary()));
        }
        player.sendMessage(color("&6&m                                          "));
        player.sendMessage("");

        // Title
        player.sendTitle(color("&6&l✦ QUEST COMPLETE ✦"),
                         color("&e" + quest.getDisplayName()), 10, 70, 20);

        // Sound
        if (plugin.getConfig().getBoolean("settings.sounds", true)) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 0.9f);
        }

        // Server broadcast
        if (plugin.getConfig().getBoolean("settings.broadcast-completion", false)) {
            Bukkit.broadcastMessage(color(plugin.getConfig().getString("messages.prefix")
                + "&e" + player.getName() + " &7completed the quest &6" + quest.getDisplayName() + "&7!"));
        }

        // Give rewards
        giveRewards(player, quest);
    }

    private void giveRewards(Player player, Quest quest) {
        // Only JOB_XP rewards use the hook, and they check it for null and for being enabled
        // before calling it.
        ZyraJobsHook hook = plugin.getZyraJobsHook();

        for (QuestReward reward : quest.getRewards()) {
            switch (reward.getType()) {
                // XP rewards add whole levels, not experience points.
                case XP -> player.giveExpLevels(reward.getXpAmount());

                case JOB_XP -> {
                    // Without an enabled hook, job XP is divided by 50 and truncated to levels:
                    // 120 job XP gives 2 levels, anything under 50 gives none.
                    if (hook != null && hook.isEnabled()) {
                        hook.addJobXP(player, reward.getJobKey(), reward.getJobXpAmount());
                    } else {
                        // Fallback: give vanilla levels (1 level per 50 job XP as rough conversion)
                        player.giveExpLevels((int)(reward.getJobXpAmount() / 50.0));
                    }
                }

                case ITEM -> {
                    if (reward.getItem() != null) {
                        // addItem returns the stacks that did not fit; each is dropped at the
                        // player's position, so a full inventory loses nothing.
                        player.getInventory().addItem(reward.getItem()).values().forEach(leftover ->
                            player.getWorld().dropItemNaturally(player.getLocation(), leftover));
                    }
                }

                case COMMAND -> {
                    // %player% becomes the player's name and the command runs as the console, with
                    // the console's permissions.
                    String cmd = reward.getCommand().replace("%player%", player.getName());
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Helpers
    // -----------------------------------------------------------------------

    private boolean matchesObjective(QuestObjective obj, String key) {
        return switch (obj.getType()) {
            // The key is compared, ignoring case, with the field that matches the objective's
            // type; three types share blockOrMaterial.
            case MINE_BLOCK, HARVEST_CROP, COLLECT_ITEM -> key.equalsIgnoreCase(obj.getBlockOrMaterial());
            case KILL_MOB     -> key.equalsIgnoreCase(obj.getMobType());
            case BREW_POTION  -> key.equalsIgnoreCase(obj.getPotionKey());
            case REACH_JOB_LEVEL -> key.equalsIgnoreCase(obj.getJobKey());
        };
    }

    private String buildProgressBar(int current, int target, int bars) {
        // The cast floors the share: current 7, target 10, bars 16 gives 11 filled segments.
        int filled = (int)((double) current / target * bars);
        // Colors here use § codes directly, so the result needs no translation by color.
        StringBuilder bar = new StringBuilder("§7[");
        for (int i = 0; i < bars; i++) {
            bar.append(i < filled ? "§a█" : "§8░");
        }
        bar.append("§7]");
        return bar.toString();
    }

    private void msg(Player player, String key, String... replacements) {
        // A missing message key falls back to the key itself, so an undefined message shows its
        // raw name.
        String prefix = plugin.getConfig().getString("messages.prefix", "[ZQ] ");
        String text   = plugin.getConfig().getString("messages." + key, key);
        // Arguments are read as search/replace pairs; a trailing element without a partner is
        // ignored.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        player.sendMessage(color(prefix + text));
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
