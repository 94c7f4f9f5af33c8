/*
 * Routes clicks in the three quest menus: the active-quests list, the per-category quest list and
 * the quest detail view. Menus are told apart only by inventory title, and the list title also
 * carries category and page, so this listener keeps no per-player state. Once a title matches, the
 * click is cancelled so items can't be taken; the slot then maps to an action that opens another
 * menu or accepts or abandons a quest. Quest items are traced back to quests by comparing display
 * names with color codes and status symbols stripped.
 */
package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.gui.ActiveQuestsGUI;
import fr.telsania.zyraquests.gui.QuestDetailGUI;
import fr.telsania.zyraquests.gui.QuestListGUI;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestCategory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIListener implements Listener {

    private final ZyraQuestsPlugin plugin;
    private final QuestListGUI listGUI;
    private final QuestDetailGUI detailGUI;
    private final ActiveQuestsGUI activeGUI;

    /**
     * QuestListGUI appends this separator and then the page number; getPageFromTitle reads the
     * digits after its last occurrence.
     */
    public static final String PAGE_SEPARATOR = " §8#";
    private static final String ACTIVE_TITLE = ActiveQuestsGUI.TITLE;

    public GUIListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
        this.listGUI = new QuestListGUI(plugin);
        this.detailGUI = new QuestDetailGUI(plugin);
        this.activeGUI = new ActiveQuestsGUI(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player))
            return;
        // A click whose slot reports no item is ignored before any title check or cancellation.
        if (e.getCurrentItem() == null)
            return;

        String title = e.getView().getTitle();
        if (!title.equals(ACTIVE_TITLE) && !QuestListGUI.isQuestList(title) && !QuestDetailGUI.isQuestDetail(title))
            return;
        // Cancel all clicks in quest GUIs
        e.setCancelled(true);

        // ── Active Quests GUI ──
        if (title.equals(ACTIVE_TITLE)) {
            // getSlot is the index within whichever inventory was clicked.
            int slot = e.getSlot();
            // These branches don't return, so the clicked item's name is still looked up below.
            if (slot == 45 || slot == 49) {
                listGUI.open(player, QuestCategory.GENERAL, 0);
            }
            if (slot == 53) {
                player.closeInventory();
            }
            ItemStack clicked = e.getCurrentItem();
            if (clicked == null || !clicked.hasItemMeta())
                return;
            Quest found = findQuestByDisplayedName(getItemName(clicked));
            if (found != null) {
                PlayerQuestData data = plugin.getPlayerQuestManager().getData(player);
                // From this menu, details open only for a quest the player still has active.
                if (data.hasActiveQuest(found.getId())) {
                    detailGUI.open(player, found, found.getCategory(), 0);
                }
            }
            return;
        }

        // ── Quest List GUI ──
        if (QuestListGUI.isQuestList(title)) {
            // The raw slot, so a click in the player's own inventory matches no menu slot
            int slot = e.getRawSlot();
            QuestCategory currentCat = QuestListGUI.getCategoryFromTitle(title);
            int currentPage = getPageFromTitle(title);

            // Category tab (slots 1-6)
            if (slot >= 1 && slot <= 6) {
                QuestCategory[] cats = QuestCategory.values();
                // Slot 1 maps to values()[0]; the bound check covers enums with fewer than six
                // categories.
                int idx = slot - 1;
                if (idx < cats.length)
                    listGUI.open(player, cats[idx], 0);
                return;
            }

            // My Active Quests (slot 7)
            if (slot == 7) {
                activeGUI.open(player);
                return;
            }

            // Close (slot 53)
            if (slot == 53) {
                player.closeInventory();
                return;
            }

            // Previous page (slot 46)
            if (slot == 46 && currentPage > 0) {
                listGUI.open(player, currentCat, currentPage - 1);
                return;
            }

            // Next page (slot 52)
            if (slot == 52) {
                listGUI.open(player, currentCat, currentPage + 1);
                return;
            }

            // Quest item slots
            int[] questSlots = buildQuestSlots();
            // Only the 28 grid slots resolve to quests; border and footer filler clicks end at the
            // return below.
            for (int qs : questSlots) {
                if (qs == slot) {
                    ItemStack clicked = e.getCurrentItem();
                    if (clicked != null && clicked.hasItemMeta()) {
                        String displayedName = getItemName(clicked);
                        Quest quest = findQuestByDisplayedName(displayedName);
                        if (quest != null)
                            detailGUI.open(player, quest, currentCat, currentPage);
                    }
                    return;
                }
            }
            return;
        }

        // ── Quest Detail GUI ──
        if (QuestDetailGUI.isQuestDetail(title)) {
            int slot = e.getSlot();

            // Back
            if (slot == 45) {
                // Back always lands on page 0 of the quest's own category, since the detail title
                // carries no page.
                Quest openQuest = getQuestFromDetailTitle(title);
                QuestCategory cat = openQuest != null ? openQuest.getCategory() : QuestCategory.GENERAL;
                listGUI.open(player, cat, 0);
                return;
            }

            // Close
            if (slot == 53) {
                player.closeInventory();
                return;
            }

            // Accept / Abandon button (center, slot 49)
            if (slot == 49) {
                Quest quest = getQuestFromDetailTitle(title);
                if (quest == null)
                    return;
                PlayerQuestData data = plugin.getPlayerQuestManager().getData(player);
                // Active quests are abandoned; other quests are accepted only if never completed
                // or repeatable. A completed non-repeatable quest changes nothing here and is only
                // redrawn.
                if (data.hasActiveQuest(quest.getId())) {
                    plugin.getPlayerQuestManager().abandonQuest(player, quest);
                } else if (!data.hasCompleted(quest.getId()) || quest.isRepeatable()) {
                    plugin.getPlayerQuestManager().acceptQuest(player, quest);
                }
                // Reopening redraws the detail view so the button reflects the new state.
                detailGUI.open(player, quest, quest.getCategory(), 0);
            }
        }
    }

    // ── Helpers ──

    private int getPageFromTitle(String title) {
        // For a title ending in the separator followed by 2, this returns 2; a missing separator
        // or non-numeric text after it gives 0.
        try {
            int idx = title.lastIndexOf(PAGE_SEPARATOR);
            if (idx == -1)
                return 0;
            return Integer.parseInt(title.substring(idx + PAGE_SEPARATOR.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getItemName(ItemStack item) {
        if (item == null || !item.hasItemMeta())
            return "";
        ItemMeta meta = item.getItemMeta();
        // An item with no meta, or with no display name, yields an empty string.
        return meta.hasDisplayName() ? meta.getDisplayName() : "";
    }

    /**
     * A linear, case-insensitive scan over all quests; the first match wins. "§a✔ Name" becomes
     * "Name" after stripping the color codes and the leading symbols and spaces that QuestListGUI
     * adds.
     */
    private Quest findQuestByDisplayedName(String displayedName) {
        // Strip color codes and prefix symbols (✔ ⚡ ✖ spaces)
        String plain = ChatColor.stripColor(displayedName);
        // Remove leading ✔/⚡/✖ + spaces
        plain = plain.replaceAll("^[✔⚡✖ ]+", "").trim();

        for (Quest q : plugin.getQuestManager().getAllQuests()) {
            String qPlain = ChatColor.stripColor(q.getDisplayName()).trim();
            if (qPlain.equalsIgnoreCase(plain))
                return q;
        }
        return null;
    }

    private Quest getQuestFromDetailTitle(String title) {
        // Title format: QuestDetailGUI.TITLE_PREFIX + displayName
        if (!title.startsWith(QuestDetailGUI.TITLE_PREFIX))
            return null;
        // Everything after the prefix is treated as the quest's display name.
        String displayedName = title.substring(QuestDetailGUI.TITLE_PREFIX.length());
        return findQuestByDisplayedName(displayedName);
    }

    /**
     * Same row-major 28-slot layout as QuestListGUI.buildQuestSlots; both have to agree, or clicks
     * map to the wrong quest.
     */
    private int[] buildQuestSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++)
            for (int col = 1; col <= 7; col++)
                slots.add(row * 9 + col);
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
