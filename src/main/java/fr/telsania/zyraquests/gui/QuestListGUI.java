/*
 * Builds the 54-slot quest browser for one category and page, then opens it for a player. open
 * reads the player's quest data and the category's quests, fills a header of category tabs and an
 * active-quests button, a 4x7 grid of quest items made by buildQuestItem, and a footer with paging
 * and close buttons. The title carries the category name and page number, so GUIListener can
 * recover both from the title alone through isQuestList, getCategoryFromTitle and its own page
 * parser. The slot layout here has to match the slots GUIListener reacts to.
 */
package fr.telsania.zyraquests.gui;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.listeners.GUIListener;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestCategory;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.utils.QuestGUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class QuestListGUI {

    private final ZyraQuestsPlugin plugin;
    /**
     * isQuestList tests titles against this prefix, so changing it changes which open inventories
     * GUIListener treats as quest lists.
     */
    public static final String TITLE_PREFIX = "§8§l📜 §6§lQuests §8§l— ";

    public QuestListGUI(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * page is zero-based and may arrive out of range, for example from the listener's next-page
     * slot; it is clamped before use.
     */
    public void open(Player player, QuestCategory category, int page) {
        PlayerQuestData data = plugin.getPlayerQuestManager().getData(player);
        List<Quest> quests = plugin.getQuestManager().getByCategory(category);

        int perPage = 28;
        // 29 quests give ceil(29 / 28) = 2 pages; 0 quests still give 1 page, so totalPages - 1
        // below is never negative.
        int totalPages = Math.max(1, (int) Math.ceil((double) quests.size() / perPage));
        // With 2 pages, a request for page 2 opens page 1 and a request for -1 opens page 0.
        page = Math.max(0, Math.min(page, totalPages - 1));
        // The page goes into the title after GUIListener's separator, where it reads it back.
        String title = TITLE_PREFIX + category.getColor() + category.getDisplay() + GUIListener.PAGE_SEPARATOR + page;
        Inventory inv = Bukkit.createInventory(null, 54, title);

        int start = page * perPage;
        int end = Math.min(start + perPage, quests.size());
        // On page 1 with 29 quests, start is 28 and end is 29, so the page holds a single quest.
        List<Quest> pageQuests = quests.subList(start, end);

        // ── Header ──
        inv.setItem(0, QuestGUIUtils.filler());
        inv.setItem(8, QuestGUIUtils.filler());

        // Category tabs (row 0, slots 1-6)
        QuestCategory[] cats = QuestCategory.values();
        // Only the first six categories get a tab; GUIListener maps tab slot n back to values()[n
        // - 1].
        int[] tabSlots = { 1, 2, 3, 4, 5, 6 };
        for (int i = 0; i < Math.min(cats.length, tabSlots.length); i++) {
            QuestCategory cat = cats[i];
            boolean active = cat == category;
            // Each tab's count comes from its own category lookup, so all tabs show their totals,
            // not just the selected one.
            long total = plugin.getQuestManager().getByCategory(cat).size();
            String name = (active ? "&l" : "") + cat.getColor() + cat.getDisplay();
            List<String> lore = new ArrayList<>();
            lore.add("&8" + total + " quest(s)");
            lore.add("");
            lore.add(active ? "&aCurrently selected" : "&7Click to browse");
            inv.setItem(tabSlots[i], active
                    ? QuestGUIUtils.makeGlow(cat.getIcon(), name, lore)
                    : QuestGUIUtils.makeItem(cat.getIcon(), name, lore));
        }

        // My Active Quests button (slot 7)
        int activeCount = data.getActiveQuestIds().size();
        // Falls back to 3 when the config has no value.
        int maxActive = plugin.getConfig().getInt("settings.max-active-quests", 3);
        inv.setItem(7, QuestGUIUtils.makeItem(Material.WRITABLE_BOOK,
                "&e&lMy Active Quests &8(" + activeCount + "/" + maxActive + ")",
                "&7See all your quests in progress.", "", "&eClick to open"));

        // Side borders
        for (int row = 1; row <= 4; row++) {
            // Columns 0 and 8 of rows 1-4 (slots 9/17, 18/26, 27/35, 36/44) are borders, leaving
            // columns 1-7 for quests.
            inv.setItem(row * 9, QuestGUIUtils.filler());
            inv.setItem(row * 9 + 8, QuestGUIUtils.filler());
        }

        // ── Quest items (28 slots per page) ──
        int[] questSlots = buildQuestSlots();
        // Grid slots past the page's quest count get filler, so a short last page still shows a
        // full frame.
        for (int i = 0; i < questSlots.length; i++) {
            if (i >= pageQuests.size()) {
                inv.setItem(questSlots[i], QuestGUIUtils.filler());
                continue;
            }
            Quest q = pageQuests.get(i);
            inv.setItem(questSlots[i], buildQuestItem(q, data));
        }

        // ── Footer ──
        for (int i = 45; i < 54; i++)
            inv.setItem(i, QuestGUIUtils.filler());

        // The arrow's lore names the target page one-based, which equals the zero-based current
        // page: on page 1 it reads "Page 1".
        if (page > 0)
            inv.setItem(46, QuestGUIUtils.makeItem(Material.ARROW, "&7&l← Previous Page", "&8Page " + page + " / " + totalPages));
        inv.setItem(49, QuestGUIUtils.makeItem(Material.PAPER, "&fPage &e" + (page + 1) + " &f/ &e" + totalPages, "&8" + quests.size() + " quest(s) in " + category.getDisplay()));
        // Hidden on the last page; page + 2 is the one-based number of the next page.
        if (page < totalPages - 1)
            inv.setItem(52, QuestGUIUtils.makeItem(Material.ARROW, "&7&lNext Page →", "&8Page " + (page + 2) + " / " + totalPages));
        inv.setItem(53, QuestGUIUtils.makeItem(Material.BARRIER, "&c&lClose", "&8Close this menu"));

        player.openInventory(inv);
    }

    /**
     * Chooses one of three looks. A completed quest that can't be repeated glows with a check
     * mark; an active quest glows and lists each objective's progress; anything else is plain,
     * named in its difficulty color. A completed repeatable quest falls through to the active or
     * plain branch. The check and lightning prefixes are the ones GUIListener strips to find the
     * quest again, so new prefixes have to be added there too.
     */
    private ItemStack buildQuestItem(Quest q, PlayerQuestData data) {
        boolean active = data.hasActiveQuest(q.getId());
        boolean done = data.hasCompleted(q.getId());

        List<String> lore = new ArrayList<>();
        lore.add("");
        for (String line : q.getDescription())
            lore.add("&7" + line);
        lore.add("");
        lore.add("&8▸ Difficulty: " + q.getDifficulty().getColored());
        lore.add("&8▸ Category: " + q.getCategory().getColored());
        if (q.isRepeatable())
            lore.add("&8▸ &aRepeatable");
        lore.add("");

        // Completion is checked before activity, so this branch wins for a non-repeatable quest
        // that is both done and active.
        if (done && !q.isRepeatable()) {
            lore.add("&a✔ Completed!");
            return QuestGUIUtils.makeGlow(q.getIcon(), "&a✔ " + q.getDisplayName(), lore);
        } else if (active) {
            lore.add("&eIn Progress:");
            for (QuestObjective obj : q.getObjectives()) {
                // Each objective shows a 10-wide bar, followed by current/target, for example
                // 3/12.
                int cur = data.getProgress(q.getId(), obj.getIndex());
                int tgt = obj.getTargetAmount();
                String bar = QuestGUIUtils.progressBar(cur, tgt, 10);
                lore.add("  &7" + obj.getDisplay() + ": " + bar + " &f" + cur + "&7/" + tgt);
            }
            lore.add("");
            lore.add("&eClick to view details");
            return QuestGUIUtils.makeGlow(q.getIcon(), "&e⚡ " + q.getDisplayName(), lore);
        } else {
            lore.add("&7" + q.getObjectives().size() + " objective(s) — click to view");
            return QuestGUIUtils.makeItem(q.getIcon(), q.getDifficulty().getColor() + q.getDisplayName(), lore);
        }
    }

    /**
     * Row-major slots 10-16, 19-25, 28-34 and 37-43; entry i holds the page's i-th quest.
     * GUIListener keeps an identical copy that has to stay in step with this one.
     */
    private int[] buildQuestSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++)
            for (int col = 1; col <= 7; col++)
                slots.add(row * 9 + col);
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }

    public static boolean isQuestList(String title) {
        return title.startsWith(TITLE_PREFIX);
    }

    /**
     * Returns the first category, in values() order, whose display name occurs anywhere in the
     * title, or GENERAL when none does.
     */
    public static QuestCategory getCategoryFromTitle(String title) {
        for (QuestCategory cat : QuestCategory.values()) {
            if (title.contains(cat.getDisplay()))
                return cat;
        }
        return QuestCategory.GENERAL;
    }
}
