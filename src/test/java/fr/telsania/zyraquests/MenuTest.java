/*
 * Drives the quest browser, the detail menu and the active quests menu with slot clicks and checks
 * what each one prints. The top row holds the category tabs and, at 7, the active quests button;
 * quest icons start at 10. In the detail menu, 49 toggles accept and abandon, and 45 goes back.
 * Paging uses 46 and 52, and 53 closes. Menu titles end in "#" plus the zero-based page index.
 */
package fr.telsania.zyraquests;

import static fr.telsania.zyraquests.StandIn.folder;
import static fr.telsania.zyraquests.StandIn.quest;
import static fr.telsania.zyraquests.StandIn.run;
import static fr.telsania.zyraquests.StandIn.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quest browser, the detail menu and the active quests menu, clicked through as a player. */
class MenuTest {

    @TempDir
    Path dir;

    /** The menus printed from the first line that holds from on. */
    private static String after(String out, String from) {
        return out.substring(out.indexOf(from));
    }

    @Test
    void browserPagesBackAndForthThroughACategoryOfThirty() throws Exception {
        StringBuilder quests = new StringBuilder("quests:\n");
        // Each quest gets sort-order i, so the list order is 1 to 30 whatever order the map
        // yields.
        for (int i = 1; i <= 30; i++)
            quests.append(quest("q" + i, "Quest " + i, "GENERAL", "[]", "[]")).append("    sort-order: ").append(i).append('\n');
        write(folder(dir, false), "quests.yml", quests.toString()).run();
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 52", "click Steve 46");
        String first = after(out, "menu: 📜 Quests — General #0");
        // A page holds 28 quests, four rows of seven in slots 10–16, 19–25, 28–34 and 37–43, so 30
        // quests give a first page of 28 and a second page of 2.
        assertTrue(first.contains("10: PAPER \"Quest 1\"") && first.contains("43: PAPER \"Quest 28\""), out);
        assertTrue(first.contains("52: ARROW \"Next Page →\" [Page 2 / 2]"), out);
        String second = after(out, "menu: 📜 Quests — General #1");
        assertTrue(second.contains("10: PAPER \"Quest 29\"") && second.contains("11: PAPER \"Quest 30\""), out);
        assertTrue(second.contains("46: ARROW \"← Previous Page\" [Page 1 / 2]"), out);
        // The previous-page click at 46 brings back page index 0.
        assertTrue(after(second, "53:").contains("menu: 📜 Quests — General #0"), out);
    }

    @Test
    void browserShowsQuestStatesAndLeadsToTabsActiveMenuDetailAndClose() throws Exception {
        // Slot 82 lies beyond the last slot, 53. The assertion that no Mining list opens shows the
        // click does nothing. Picking up 16 oak logs finishes First Steps before the browser is
        // reopened.
        String out = run(folder(dir, false), "join Steve", "cmd Steve quests", "click Steve 3", "click Steve 10",
                "click Steve 49", "click Steve 45", "click Steve 5", "click Steve 10", "click Steve 49",
                "pickup Steve OAK_LOG 16", "cmd Steve quests", "click Steve 82", "click Steve 7", "click Steve 45", "click Steve 53");
        String hunting = after(out, "menu: 📜 Quests — Hunting #0");
        assertTrue(hunting.startsWith("menu: 📜 Quests — Hunting #0\n[Steve]   1: IRON_PICKAXE \"Mining\""), out);
        assertTrue(hunting.contains("10: BOW \"Night Watch\" [ | Keep the undead away."), out);
        assertTrue(out.contains("menu: 🔍 Night Watch"), out);
        // The detail bar has 10 cells, so 0/10 leaves all of them empty.
        assertTrue(out.contains("10: BOW \"⚡ Night Watch\" (glint) [ | Keep the undead away. |  | ▸ Difficulty: Hard"
                + " | ▸ Category: Hunting |  | In Progress: |   Kill Zombies: [░░░░░░░░░░] 0/10 |   Kill Skeletons:"), out);
        String done = after(out, "[Steve] runs /quests");
        assertTrue(done.contains("10: OAK_LOG \"✔ First Steps\" (glint)") && done.contains("| ✔ Completed!]"), out);
        assertFalse(out.contains("menu: 📜 Quests — Mining"), out);
        assertTrue(after(done, "menu: ⚡ My Active Quests").contains("menu: 📜 Quests — General #0"), out);
        assertTrue(out.endsWith("[Steve] menu closed\n[INFO] Disabling ZyraQuests\n[server] stopped\n"), out);
    }

    @Test
    void detailTogglesAcceptAndAbandonUpToTheActiveLimit() throws Exception {
        // Steve accepts First Steps and two Mining quests to reach the default limit of 3. The
        // Farming accept is then refused, and a Mining quest is opened again and abandoned.
        String out = run(folder(dir, false), "join Steve", "cmd Steve quests",
                "click Steve 10", "click Steve 49", "click Steve 45",
                "click Steve 1", "click Steve 10", "click Steve 49", "click Steve 45",
                "click Steve 11", "click Steve 49", "click Steve 45",
                "click Steve 2", "click Steve 10", "click Steve 49",
                "click Steve 45", "click Steve 1", "click Steve 10", "click Steve 49", "click Steve 53");
        assertTrue(out.contains("[Steve] chat: [ZQ] Quest accepted: Seasoned Miner"), out);
        String full = after(out, "menu: 🔍 Wheat Harvest");
        assertTrue(full.contains("49: BARRIER \"✖ Quest slots full\" [You have 3 active quests."), out);
        assertTrue(full.contains("[Steve] chat: [ZQ] You can't have more than 3 active quests."), out);
        assertFalse(out.contains("Quest accepted: Wheat Harvest"), out);
        String abandon = after(full, "menu: 📜 Quests — Farming #0");
        assertTrue(abandon.contains("[Steve] chat: [ZQ] Quest abandoned: Stone Breaker"), out);
        // After the abandon, the toggle turns back into an accept button and the count falls from
        // 3 to 2.
        assertTrue(after(abandon, "Quest abandoned").contains("49: LIME_DYE \"✔ Accept Quest\" (glint) [Start tracking this quest. |  | Active: 2/3"), out);
        assertTrue(out.contains("[Steve] menu closed"), out);
    }

    @Test
    void onlyRepeatableQuestsStartAgainOnceCompleted() throws Exception {
        // Both quests need one oak log, so the single pick-up completes both of them at once.
        write(folder(dir, false), "quests.yml", "quests:\n"
                + quest("once", "Once", "GENERAL", "- {type: COLLECT_ITEM, display: Logs, material: OAK_LOG}", "[]")
                + quest("again", "Again", "GENERAL", "- {type: COLLECT_ITEM, display: Logs, material: OAK_LOG}", "[]")
                + "    repeatable: true\n").run();
        // "console mark" only writes a marker line, so the later assertions look at the second
        // round of clicks alone.
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 10", "click Steve 49", "click Steve 45",
                "click Steve 11", "click Steve 49", "pickup Steve OAK_LOG 1", "console mark",
                "cmd Steve quests", "click Steve 10", "click Steve 49", "click Steve 45", "click Steve 11", "click Steve 49");
        String later = after(out, "[console] runs /mark");
        assertTrue(later.contains("49: LIME_DYE \"✔ Completed!\" (glint) [You have finished this quest. |  | Non-repeatable]"), out);
        assertFalse(later.contains("Quest accepted: Once"), out);
        assertTrue(later.contains("[Steve] chat: [ZQ] Quest accepted: Again"), out);
    }

    @Test
    void activeMenuShowsCountAndPanelsAndLeadsToDetailAndBrowser() throws Exception {
        // The first visit to the active menu finds it empty, and its slot 49 leads back to the
        // browser. Two Mining quests are then accepted, and slot 13 of the active menu opens Stone
        // Breaker's detail.
        String out = run(folder(dir, false), "join Steve", "cmd Steve quests", "click Steve 7", "click Steve 49",
                "click Steve 1", "click Steve 10", "click Steve 49", "click Steve 45", "click Steve 11", "click Steve 49",
                "click Steve 45", "click Steve 7", "click Steve 13", "click Steve 45", "click Steve 7", "click Steve 53");
        assertTrue(out.contains("22: PAPER \"No active quests\""), out);
        assertTrue(after(out, "22: PAPER").contains("menu: 📜 Quests — General #0"), out);
        String active = after(out, "menu: ⚡ My Active Quests\n[Steve]   4: WRITABLE_BOOK \"⚡ Active Quests (2/3)\"");
        assertTrue(active.contains("10: DIAMOND \"Seasoned Miner\" (glint) [Medium | Mining |  | Reach miner level 3"), out);
        assertTrue(active.contains("13: IRON_PICKAXE \"Stone Breaker\" (glint)"), out);
        // The active menu's bar has 14 cells, so 0/32 shows none filled.
        assertTrue(active.contains("22: GRAY_DYE \"Mine Stone\" [ | [░░░░░░░░░░░░░░] | 0/32]"), out);
        assertTrue(active.contains("31: GRAY_DYE \"Mine Coal Ore\""), out);
        assertTrue(after(active, "53: BARRIER").startsWith("53: BARRIER \"Close\" [Close this menu]\n[Steve] menu: 🔍 Stone Breaker"), out);
        assertTrue(active.endsWith("[Steve] menu closed\n[INFO] Disabling ZyraQuests\n[server] stopped\n"), out);
    }
}
