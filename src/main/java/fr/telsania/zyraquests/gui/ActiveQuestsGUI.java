/*
 * Builds and opens a 54-slot chest view of a player's active quests. open draws yellow pane
 * borders on the top and bottom rows and a header showing the active count against the configured
 * maximum. It fills the middle four rows with filler, then adds either a placeholder or up to
 * three quest cards. Footer buttons are placed last, replacing the border panes at slots 45, 49
 * and 53. Each card, drawn by placeQuestCard, is a glowing quest header on row 1 with its first
 * three objectives stacked in the same column on rows 2 to 4, styled by whether each progress
 * count meets its target.
 */
package fr.telsania.zyraquests.gui;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.data.PlayerQuestData;
import fr.telsania.zyraquests.model.Quest;
import fr.telsania.zyraquests.model.QuestObjective;
import fr.telsania.zyraquests.utils.QuestGUIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * GUI listing the player's currently active quests with their live progress.
 */
public class ActiveQuestsGUI {

    public static final String TITLE = "§8§l⚡ §e§lMy Active Quests";

    private final ZyraQuestsPlugin plugin;

    public ActiveQuestsGUI(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);
        PlayerQuestData data = plugin.getPlayerQuestManager().getData(player);
        Set<String> activeIds = data.getActiveQuestIds();
        // Falls back to 3 when the setting is absent. Here it only feeds the header text and does
        // not limit how many cards are drawn.
        int maxActive = plugin.getConfig().getInt("settings.max-active-quests", 3);

        // ── Border ─────────────────────────────────────────────
        for (int i = 0; i < 9;  i++) inv.setItem(i,  QuestGUIUtils.makeBorder(Material.YELLOW_STAINED_GLASS_PANE));
        for (int i = 45; i < 54; i++) inv.setItem(i, QuestGUIUtils.makeBorder(Material.YELLOW_STAINED_GLASS_PANE));

        // ── Header ──────────────────────────────────────────────
        inv.setItem(4, QuestGUIUtils.makeItem(
                Material.WRITABLE_BOOK,
                "&e&l⚡ Active Quests &8(" + activeIds.size() + "/" + maxActive + ")",
                "&7Your current quests in progress.",
                "",
                "&8Max active quests: &e" + maxActive
        ));

        if (activeIds.isEmpty()) {
            // Empty state
            for (int i = 9; i < 45; i++) inv.setItem(i, QuestGUIUtils.filler());
            // Slot 22 is the centre of the middle area, so the placeholder sits over the filler
            // just laid down.
            inv.setItem(22, QuestGUIUtils.makeItem(
                    Material.PAPER,
                    "&7No active quests",
                    "&8You don't have any active quests.",
                    "",
                    "&eClick the button below to browse quests!"
            ));
        } else {
            for (int i = 9; i < 45; i++) inv.setItem(i, QuestGUIUtils.filler());

            // Show up to three active quests, one panel each
            List<String> idList = new ArrayList<>(activeIds);
            // The key set is copied because it has no index access. Its order follows HashMap
            // iteration, so with more than three active quests, which three appear is not fixed.
            // Ids with no loaded quest are skipped, leaving that card's area as filler.
            for (int q = 0; q < Math.min(idList.size(), 3); q++) {
                Quest quest = plugin.getQuestManager().getQuest(idList.get(q));
                if (quest != null) {
                    buildQuestPanel(inv, quest, data, q);
                }
            }
        }

        // ── Footer nav ──────────────────────────────────────────
        inv.setItem(45, QuestGUIUtils.makeItem(Material.ARROW, "&7&l← Back to Quests", "&8Browse available quests"));
        inv.setItem(49, QuestGUIUtils.makeItem(
                Material.COMPASS,
                "&e&lBrowse All Quests",
                "&7Find new quests to start.",
                "",
                "&eClick to open quest list"
        ));
        // These three footer items overwrite border panes that were placed earlier, so they must
        // come after the border loop.
        inv.setItem(53, QuestGUIUtils.makeItem(Material.BARRIER, "&c&lClose", "&8Close this menu"));

        player.openInventory(inv);
    }

    // ── Quest panel ─────────────────────────────────────────────────────────
    private void buildQuestPanel(Inventory inv, Quest quest, PlayerQuestData data, int panelIndex) {
        // Panels start at columns: 1, 4, 6
        placeQuestCard(inv, quest, data, panelIndex);
    }

    private void placeQuestCard(Inventory inv, Quest quest, PlayerQuestData data, int idx) {
        // idx 0 → starts at col 1
        // idx 1 → starts at col 4
        // idx 2 → starts at col 6
        int startCol = switch (idx) {
            case 0 -> 1;
            case 1 -> 4;
            case 2 -> 6;
            // open stops at three cards, so it never passes an index above 2; the default keeps
            // the switch total.
            default -> 1;
        };

        // Row 1 begins at slot 9, so the headers land at 10, 13 and 15. Each objective then sits
        // at 18, 27 or 36 plus the same column; for example, card 1 uses 13, 22, 31 and 40.
        int headerSlot = 9 + startCol;

        // Header item
        List<String> hLore = new ArrayList<>();
        hLore.add(quest.getDifficulty().getColored() + " | " + quest.getCategory().getColored());
        hLore.add("");
        for (String line : quest.getDescription()) hLore.add("&7" + line);
        hLore.add("");
        hLore.add("&eClick to view details");

        inv.setItem(headerSlot, QuestGUIUtils.makeGlow(
                quest.getIcon(),
                quest.getDifficulty().getColor() + "§l" + quest.getDisplayName(),
                hLore
        ));

        // Objective slots (one per row below the header)
        List<QuestObjective> objectives = quest.getObjectives();
        int[] objRows = {18, 27, 36};
        // Only the first three objectives fit under a card; any further ones are not drawn.
        for (int r = 0; r < objRows.length && r < objectives.size(); r++) {
            QuestObjective obj = objectives.get(r);
            int cur = data.getProgress(quest.getId(), obj.getIndex());
            int tgt = obj.getTargetAmount();
            // A target of 0 or less counts as done immediately, even with no progress.
            boolean objDone = cur >= tgt;

            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(QuestGUIUtils.progressBar(cur, tgt, 14));
            lore.add(QuestGUIUtils.progressColor(cur, tgt) + cur + "&7/" + tgt);

            Material mat = objDone ? Material.LIME_DYE : Material.GRAY_DYE;
            String prefix = objDone ? "&a✔ " : "&7";

            // Finished objectives glow and use lime dye, while unfinished ones use grey dye with
            // no glow.
            inv.setItem(objRows[r] + startCol, objDone
                    ? QuestGUIUtils.makeGlow(mat, prefix + obj.getDisplay(), lore)
                    : QuestGUIUtils.makeItem(mat, prefix + obj.getDisplay(), lore));
        }
    }
}
