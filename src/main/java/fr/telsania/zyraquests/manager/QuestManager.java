/*
 * Reads quest definitions from quests.yml in the plugin data folder into an insertion-ordered map
 * keyed by quest id, and serves lookups and sorted views of them. loadQuests clears the map,
 * copies the bundled quests.yml out if none exists, and builds each quest through parseQuest,
 * which hands objectives and rewards to their own parsers. Missing or malformed values fall back
 * to fixed defaults through the str, intVal, doubleVal and parseMaterial helpers, while a quest
 * whose parsing throws is logged and left out. Player progress is sized and matched against these
 * definitions.
 */
package fr.telsania.zyraquests.manager;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestCategory;
import fr.telsania.zyraquests.model.QuestDifficulty;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.model.QuestReward;
import fr.telsania.zyraquests.model.RewardType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads and manages all quest definitions from quests.yml.
 */
public class QuestManager {

    private final ZyraQuestsPlugin plugin;
    /**
     * LinkedHashMap keeps the order of the file, which getAllQuests exposes; the sorted views
     * reorder by category and sort-order.
     */
    private final Map<String, Quest> quests = new LinkedHashMap<>();
    private File questsFile;

    public QuestManager(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    // -----------------------------------------------------------------------
    //  Load / Reload
    // -----------------------------------------------------------------------

    /**
     * Loads all quests from quests.yml.
     */
    public void loadQuests() {
        // Clearing first makes this usable as a reload: quests removed from the file disappear,
        // and a missing quests section leaves the manager empty.
        quests.clear();
        questsFile = new File(plugin.getDataFolder(), "quests.yml");
        if (!questsFile.exists()) {
            // Copies the bundled default, without overwriting, only when the file is absent.
            plugin.saveResource("quests.yml", false);
        }

        FileConfiguration cfg = YamlConfiguration.loadConfiguration(questsFile);
        ConfigurationSection questsSection = cfg.getConfigurationSection("quests");
        if (questsSection == null) {
            plugin.getLogger().warning("No quests found in quests.yml!");
            return;
        }

        int loaded = 0;
        for (String id : questsSection.getKeys(false)) {
            ConfigurationSection qs = questsSection.getConfigurationSection(id);
            // Entries under quests that are not sections are skipped without a warning.
            if (qs == null) continue;
            try {
                Quest quest = parseQuest(id, qs);
                quests.put(id, quest);
                loaded++;
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to load quest '" + id + "': " + e.getMessage());
            }
        }
        plugin.getLogger().info("[ZyraQuests] Loaded " + loaded + " quest(s).");
    }

    // -----------------------------------------------------------------------
    //  Parsing
    // -----------------------------------------------------------------------

    private Quest parseQuest(String id, ConfigurationSection s) {
        // A missing display-name shows the raw id.
        String displayName  = colorize(s.getString("display-name", id));
        List<String> description = s.getStringList("description").stream()
                .map(this::colorize).toList();

        Material icon = parseMaterial(s.getString("icon", "PAPER"), Material.PAPER);
        QuestCategory category   = QuestCategory.fromString(s.getString("category", "GENERAL"));
        QuestDifficulty difficulty = QuestDifficulty.fromString(s.getString("difficulty", "EASY"));
        boolean repeatable        = s.getBoolean("repeatable", false);
        // An unset sort-order is 99, placing such quests after lower-numbered ones in the sorted
        // views.
        int sortOrder             = s.getInt("sort-order", 99);

        // --- Objectives ---
        List<QuestObjective> objectives = parseObjectives(s.getMapList("objectives"));

        // --- Rewards ---
        List<QuestReward> rewards = parseRewards(s.getMapList("rewards"));

        return new Quest(id, displayName, description, icon, category, difficulty,
                         repeatable, sortOrder, objectives, rewards);
    }

    private List<QuestObjective> parseObjectives(List<Map<?, ?>> list) {
        List<QuestObjective> objectives = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<?, ?> m = list.get(i);
            String typeStr = str(m.get("type"), "MINE_BLOCK");
            ObjectiveType type;
            try {
                // An unrecognised type drops the objective; only a missing type becomes
                // MINE_BLOCK.
                type = ObjectiveType.valueOf(typeStr.toUpperCase());
            } catch (Exception e) {
                continue;
            }
            String display    = colorize(str(m.get("display"), typeStr));
            int amount        = intVal(m.get("amount"), 1);

            // The list position i becomes the objective index and is taken before skipped entries,
            // and saved player progress is keyed by it, so reordering objectives in the file moves
            // saved progress onto different objectives.
            QuestObjective obj = new QuestObjective(i, type, display, amount);
            switch (type) {
                // Block, crop, material and mob keys are uppercased, potion and job keys
                // lowercased; matching in the player manager ignores case.
                case MINE_BLOCK      -> obj.blockOrMaterial(str(m.get("block"), "STONE").toUpperCase());
                case HARVEST_CROP    -> obj.blockOrMaterial(str(m.get("crop"), "WHEAT").toUpperCase());
                case COLLECT_ITEM    -> obj.blockOrMaterial(str(m.get("material"), "STONE").toUpperCase());
                case KILL_MOB        -> obj.mobType(str(m.get("mob"), "ZOMBIE").toUpperCase());
                case BREW_POTION     -> obj.potionKey(str(m.get("potion"), "swiftness").toLowerCase());
                // Only REACH_JOB_LEVEL reads level, which defaults to 1.
                case REACH_JOB_LEVEL -> obj.jobKey(str(m.get("job"), "miner").toLowerCase())
                                           .requiredLevel(intVal(m.get("level"), 1));
            }
            objectives.add(obj);
        }
        return objectives;
    }

    /**
     * The unchecked cast is the lore list read from an untyped YAML map.
     */
    @SuppressWarnings("unchecked")
    private List<QuestReward> parseRewards(List<Map<?, ?>> list) {
        List<QuestReward> rewards = new ArrayList<>();
        for (Map<?, ?> m : list) {
            String typeStr = str(m.get("type"), "XP");
            RewardType type;
            try {
                type = RewardType.valueOf(typeStr.toUpperCase());
            } catch (Exception e) {
                continue;
            }

            switch (type) {
                case XP         -> rewards.add(QuestReward.xp(intVal(m.get("amount"), 1)));
                case JOB_XP     -> {
                    String job = str(m.get("job"), "miner").toLowerCase();
                    // Job XP is read as a double and defaults to 100.
                    double amount = doubleVal(m.get("amount"), 100);
                    rewards.add(QuestReward.jobXp(job, amount));
                }
                case ITEM       -> {
                    Material mat = parseMaterial(str(m.get("material"), "PAPER"), Material.PAPER);
                    int amount   = intVal(m.get("amount"), 1);
                    // Checking containsKey keeps name null when the key is absent.
                    String name  = m.containsKey("name") ? str(m.get("name"), null) : null;
                    // If lore is not a list, the cast throws and loadQuests leaves out the whole
                    // quest.
                    List<String> lore = m.containsKey("lore") ?
                        ((List<String>) m.get("lore")).stream().map(this::colorize).toList() :
                        Collections.emptyList();
                    rewards.add(QuestReward.item(mat, amount, name, lore));
                }
                // A missing command becomes an empty string.
                case COMMAND    -> rewards.add(QuestReward.command(str(m.get("command"), "")));
            }
        }
        return rewards;
    }

    // -----------------------------------------------------------------------
    //  Getters
    // -----------------------------------------------------------------------

    public Quest getQuest(String id) {
        return quests.get(id);
    }

    public Collection<Quest> getAllQuests() {
        // Returns the map's live values view, so it reflects later reloads.
        return quests.values();
    }

    public List<Quest> getByCategory(QuestCategory cat) {
        // Filters one category and orders it by sort-order; ties keep file order because sorting
        // an ordered stream is stable.
        return quests.values().stream()
                .filter(q -> q.getCategory() == cat)
                .sorted(Comparator.comparingInt(Quest::getSortOrder))
                .toList();
    }

    public List<Quest> getAllSorted() {
        // Orders by the declaration order of the category enum, then by sort-order.
        return quests.values().stream()
                .sorted(Comparator.<Quest, Integer>comparing(q -> q.getCategory().ordinal())
                        .thenComparingInt(Quest::getSortOrder))
                .toList();
    }

    // -----------------------------------------------------------------------
    //  Utils
    // -----------------------------------------------------------------------

    private Material parseMaterial(String name, Material fallback) {
        try {
            // A null or unknown name throws inside the try and yields the fallback.
            return Material.valueOf(name.toUpperCase());
        } catch (Exception e) {
            return fallback;
        }
    }

    private String colorize(String s) {
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    private String str(Object obj, String def) {
        // Non-string values are turned into text with toString, so a YAML number 5 becomes "5".
        return obj == null ? def : obj.toString();
    }

    private int intVal(Object obj, int def) {
        if (obj == null) return def;
        // Parsing through toString accepts both numeric and quoted YAML values; a non-integer such
        // as 2.5 falls back to def.
        try { return Integer.parseInt(obj.toString()); } catch (Exception e) { return def; }
    }

    private double doubleVal(Object obj, double def) {
        if (obj == null) return def;
        try { return Double.parseDouble(obj.toString()); } catch (Exception e) { return def; }
    }
}
