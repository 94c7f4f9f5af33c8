/*
 * Builds and opens a 54-slot view for one quest, titled with a fixed prefix plus the quest's name
 * so isQuestDetail can recognise it by title. open first works out two states from the player's
 * data: active, and done, which means completed and not repeatable. Both states drive the header
 * status line, the objective cards and the centre action button. The layout is a
 * difficulty-coloured top and bottom border, filler side columns, up to fourteen objective cards
 * on rows 1 and 2, up to seven reward cards on row 3, and a filler row 4. The private helpers turn
 * objectives, rewards, objective types and difficulties into items, materials and labels.
 */
package fr.telsania.zyraquests.gui;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.model.ObjectiveType;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestCategory;
import fr.telsania.zyraquests.model.QuestDifficulty;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.model.QuestReward;
import fr.telsania.zyraquests.utils.QuestGUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Detail view for a single quest. Shows:
 *  - Quest description & difficulty
 *  - Each objective + player's current progress
 *  - All rewards
 *  - Accept / Abandon / Completed button
 */
public class QuestDetailGUI {

    public static final String TITLE_PREFIX = "§8§l🔍 §e";

    private final ZyraQuestsPlugin plugin;

    public QuestDetailGUI(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, Quest quest, QuestCategory fromCategory, int fromPage) {
        String title = TITLE_PREFIX + quest.getDisplayName();
        Inventory inv = Bukkit.createInventory(null, 54, title);
        PlayerQuestData data = plugin.getPlayerQuestManager().getData(player);

        boolean active    = data.hasActiveQuest(quest.getId());
        // A completed repeatable quest is not treated as done, so it falls through to the active
        // or accept branches and can be shown as acceptable again.
        boolean done      = data.hasCompleted(quest.getId()) && !quest.isRepeatable();
        Material borderMat = getBorderMat(quest.getDifficulty());

        // ── Border ─────────────────────────────────────────────
        for (int i = 0; i < 9;  i++) inv.setItem(i,  QuestGUIUtils.makeBorder(borderMat));
        for (int i = 45; i < 54; i++) inv.setItem(i, QuestGUIUtils.makeBorder(borderMat));
        // Columns 0 and 8 of rows 1 to 4 get filler. Slots 9 and 27 are later overwritten by the
        // panel labels.
        for (int row = 1; row <= 4; row++) {
            inv.setItem(row * 9,     QuestGUIUtils.filler());
            inv.setItem(row * 9 + 8, QuestGUIUtils.filler());
        }

        // ── Quest icon + description ─────────────────────────
        List<String> headerLore = new ArrayList<>();
        headerLore.add("");
        for (String line : quest.getDescription()) headerLore.add("&f" + line);
        headerLore.add("");
        headerLore.add("&8▸ Difficulty: " + quest.getDifficulty().getColored());
        headerLore.add("&8▸ Category:   " + quest.getCategory().getColored());
        headerLore.add("&8▸ Objectives: &f" + quest.getObjectives().size());
        headerLore.add("&8▸ Repeatable: " + (quest.isRepeatable() ? "&aYes" : "&cNo"));
        headerLore.add("");
        if (done)        headerLore.add("&a✔ Already completed");
        else if (active) headerLore.add("&e⚡ In Progress");
        else             headerLore.add("&7Not started");

        // A done quest gets the glowing variant of the header icon; otherwise the plain item is
        // used with the same name and lore.
        inv.setItem(4, done
                ? QuestGUIUtils.makeGlow(quest.getIcon(),
                      quest.getDifficulty().getColor() + "§l" + quest.getDisplayName(), headerLore)
                : QuestGUIUtils.makeItem(quest.getIcon(),
                      quest.getDifficulty().getColor() + "§l" + quest.getDisplayName(), headerLore));

        // ── Objectives panel ─────────────────────────────────
        inv.setItem(9, QuestGUIUtils.makeItem(Material.BOOK, "&f&lObjectives", "&7What you need to do:"));
        // Slots run along row 1 columns 1 to 7, then row 2 columns 1 to 7. Objectives past the
        // fourteenth are not shown, and unused slots get filler.
        int[] objSlots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};
        List<QuestObjective> objectives = quest.getObjectives();
        for (int i = 0; i < objSlots.length; i++) {
            if (i < objectives.size()) {
                inv.setItem(objSlots[i], buildObjectiveItem(quest, objectives.get(i), data, active));
            } else {
                inv.setItem(objSlots[i], QuestGUIUtils.filler());
            }
        }
        // Slots 17, 18 and 26 already hold filler from the side-column loop; these calls set it
        // again.
        inv.setItem(17, QuestGUIUtils.filler());
        inv.setItem(18, QuestGUIUtils.filler());
        inv.setItem(26, QuestGUIUtils.filler());

        // ── Rewards panel ────────────────────────────────────
        for (int i = 27; i < 36; i++) inv.setItem(i, QuestGUIUtils.filler());
        inv.setItem(27, QuestGUIUtils.makeItem(Material.CHEST, "&f&lRewards", "&7What you'll earn:"));
        // Columns 1 to 7 of row 3 hold at most seven rewards, and any further rewards are not
        // displayed.
        int[] rewSlots = {28, 29, 30, 31, 32, 33, 34};
        List<QuestReward> rewards = quest.getRewards();
        for (int i = 0; i < rewSlots.length; i++) {
            if (i < rewards.size()) {
                inv.setItem(rewSlots[i], buildRewardItem(rewards.get(i)));
            } else {
                inv.setItem(rewSlots[i], QuestGUIUtils.filler());
            }
        }
        inv.setItem(35, QuestGUIUtils.filler());
        for (int i = 36; i < 45; i++) inv.setItem(i, QuestGUIUtils.filler());

        // ── Action buttons ───────────────────────────────────
        // Back button
        inv.setItem(45, QuestGUIUtils.makeItem(Material.ARROW, "&7&l← Back", "&8Return to quest list"));

        // Main action button (center)
        if (done) {
            inv.setItem(49, QuestGUIUtils.makeGlow(Material.LIME_DYE,
                    "&a✔ Completed!",
                    "&7You have finished this quest.",
                    "",
                    quest.isRepeatable() ? "&eCan be repeated!" : "&8Non-repeatable"));
        } else if (active) {
            inv.setItem(49, QuestGUIUtils.makeItem(Material.RED_DYE,
                    "&c&l✖ Abandon Quest",
                    "&7Give up on this quest.",
                    "&cYour progress will be lost!",
                    "",
                    "&cClick to abandon"));
        } else {
            // The slot limit defaults to 3: with two active quests, 2 < 3 shows Accept, and with
            // three it shows the barrier instead.
            int activeCount = data.getActiveQuestIds().size();
            int maxActive   = plugin.getConfig().getInt("settings.max-active-quests", 3);
            boolean canAccept = activeCount < maxActive;
            if (canAccept) {
                inv.setItem(49, QuestGUIUtils.makeGlow(Material.LIME_DYE,
                        "&a&l✔ Accept Quest",
                        "&7Start tracking this quest.",
                        "",
                        "&7Active: &e" + activeCount + "&7/&e" + maxActive,
                        "",
                        "&eClick to accept!"));
            } else {
                inv.setItem(49, QuestGUIUtils.makeItem(Material.BARRIER,
                        "&c✖ Quest slots full",
                        "&7You have &e" + maxActive + " &7active quests.",
                        "&7Complete or abandon one first."));
            }
        }

        player.openInventory(inv);
    }

    private ItemStack buildObjectiveItem(Quest quest, QuestObjective obj,
                                          PlayerQuestData data, boolean active) {
        // Progress is read only for an active quest, so an inactive one always shows 0. With a
        // target of 0 or less, the card still reads as done.
        int current = active ? data.getProgress(quest.getId(), obj.getIndex()) : 0;
        int target  = obj.getTargetAmount();
        boolean done = current >= target;

        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add("&8▸ Type: &7" + formatType(obj.getType()));
        lore.add("&8▸ Target: &f" + target);
        if (active) {
            // For 5 of 10, this prints 5/10 in the colour from progressColor, and the next line
            // adds a 16-wide bar.
            lore.add("&8▸ Progress: " + QuestGUIUtils.progressColor(current, target) + current + "&7/" + target);
            lore.add(QuestGUIUtils.progressBar(current, target, 16));
        }
        lore.add("");
        lore.add(done ? "&a✔ Done!" : active ? "&e⚡ In progress" : "&7Not started");

        Material mat = getObjectiveMaterial(obj);
        // The name prefix and the final lore line follow the same order of precedence: done, then
        // active, then not started.
        String prefix = done ? "&a✔ " : active ? "&e⚡ " : "&7";
        return done
                ? QuestGUIUtils.makeGlow(mat, prefix + obj.getDisplay(), lore)
                : QuestGUIUtils.makeItem(mat, prefix + obj.getDisplay(), lore);
    }

    private ItemStack buildRewardItem(QuestReward reward) {
        List<String> lore = new ArrayList<>();
        lore.add("");
        // Each case yields one display item. Because this is a switch expression over an enum with
        // no default, the listed constants must cover every reward type for it to compile.
        return switch (reward.getType()) {
            case XP -> {
                lore.add("&b" + reward.getXpAmount() + " XP Levels");
                yield QuestGUIUtils.makeItem(Material.EXPERIENCE_BOTTLE, "&b&lXP Reward", lore);
            }
            case JOB_XP -> {
                String job = capitalize(reward.getJobKey());
                // The int cast truncates, so an amount such as 12.7 shows as +12.
                lore.add("&a+" + (int) reward.getJobXpAmount() + " &e" + job + " &aJob XP");
                lore.add("&8Requires ZyraJobs");
                yield QuestGUIUtils.makeItem(Material.EMERALD, "&a&l" + job + " Job XP", lore);
            }
            case ITEM -> {
                // A reward with no item shows as plain filler instead of being dereferenced.
                if (reward.getItem() == null) yield QuestGUIUtils.filler();
                ItemStack it = reward.getItem();
                // Uses the item's own display name if it has one; otherwise the enum name is
                // prettified, so DIAMOND_SWORD becomes Diamond Sword.
                String name = it.hasItemMeta() && it.getItemMeta().hasDisplayName()
                        ? it.getItemMeta().getDisplayName()
                        : "&f" + formatMaterial(it.getType().name());
                lore.add("&fAmount: &e" + it.getAmount());
                // The item's own lore lines are appended after a blank separator, below the
                // amount.
                if (it.hasItemMeta() && it.getItemMeta().hasLore()) {
                    lore.add("");
                    lore.addAll(it.getItemMeta().getLore());
                }
                yield QuestGUIUtils.makeItem(it.getType(), "&d&l" + name, lore);
            }
            case COMMAND -> {
                lore.add("&6A special reward awaits...");
                yield QuestGUIUtils.makeItem(Material.COMMAND_BLOCK, "&6&lSpecial Reward", lore);
            }
        };
    }

    private Material getObjectiveMaterial(QuestObjective obj) {
        return switch (obj.getType()) {
            case MINE_BLOCK, HARVEST_CROP, COLLECT_ITEM -> {
                // Material.valueOf needs the exact enum constant name. An unknown name or a null
                // string throws, and the catch falls back to stone.
                try { yield Material.valueOf(obj.getBlockOrMaterial()); }
                catch (Exception e) { yield Material.STONE; }
            }
            // Objective types that have no block or material of their own map to a fixed icon.
            case KILL_MOB     -> Material.BONE;
            case BREW_POTION  -> Material.POTION;
            case REACH_JOB_LEVEL -> Material.EXPERIENCE_BOTTLE;
        };
    }

    /**
     * Gives the human-readable label for each objective type, shown on the card's Type line.
     */
    private String formatType(ObjectiveType type) {
        return switch (type) {
            case MINE_BLOCK      -> "Mine Blocks";
            case HARVEST_CROP    -> "Harvest Crops";
            case COLLECT_ITEM    -> "Collect Items";
            case KILL_MOB        -> "Kill Mobs";
            case BREW_POTION     -> "Brew Potions";
            case REACH_JOB_LEVEL -> "ZyraJobs Level";
        };
    }

    /**
     * The border colour encodes difficulty, going lime, yellow, red, then orange from easy to
     * legendary.
     */
    private Material getBorderMat(QuestDifficulty diff) {
        return switch (diff) {
            case EASY      -> Material.LIME_STAINED_GLASS_PANE;
            case MEDIUM    -> Material.YELLOW_STAINED_GLASS_PANE;
            case HARD      -> Material.RED_STAINED_GLASS_PANE;
            case LEGENDARY -> Material.ORANGE_STAINED_GLASS_PANE;
        };
    }

    private String capitalize(String s) {
        // Null or empty keys are returned unchanged. Only the first character is upper-cased, so
        // miner becomes Miner and the rest keeps its case.
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private String formatMaterial(String mat) {
        // Lower-cases the enum name, splits it on underscores and upper-cases each word's first
        // letter. The words are joined with spaces and the trailing space is trimmed.
        String[] parts = mat.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
        return sb.toString().trim();
    }

    /**
     * Matches any inventory title that begins with the prefix, whatever quest name follows it.
     */
    public static boolean isQuestDetail(String title) {
        return title.startsWith(TITLE_PREFIX);
    }
}
