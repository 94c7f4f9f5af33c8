/*
 * Gives QuestManager a quests.yml full of bad entries and checks how each one is handled. Unknown
 * objective and reward types are dropped, while an unknown icon, category, difficulty or item
 * material falls back to a default. A quest whose reward cannot be read is skipped with a warning,
 * and the other quests still load.
 */
package fr.telsania.zyraquests;

import static fr.telsania.zyraquests.StandIn.folder;
import static fr.telsania.zyraquests.StandIn.quest;
import static fr.telsania.zyraquests.StandIn.run;
import static fr.telsania.zyraquests.StandIn.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** quests.yml as QuestManager reads it, with its fallbacks. */
class QuestsFileTest {

    @TempDir
    Path dir;

    @Test
    void unknownTypesAreDroppedUnknownNamesFallBackAndSortOrderOrders() throws Exception {
        // Odd is written after Late but has sort-order 1, so it lists first. Its icon falls back
        // to PAPER, its category to General and its difficulty to Easy.
        write(folder(dir, false), "quests.yml", "quests:\n"
                + quest("late", "Late", "GENERAL", "[]", "[]")
                + quest("odd", "Odd", "NOWHERE", """
                        - {type: FLY, display: Fly, amount: 3}
                        - {type: MINE_BLOCK, display: Mine Stone, block: STONE, amount: 2}
                        """, """
                        - {type: MONEY, amount: 5}
                        - {type: ITEM, material: NOT_AN_ITEM, amount: 2}
                        """) + "    icon: NOT_A_BLOCK\n    difficulty: IMPOSSIBLE\n    sort-order: 1\n"
                + quest("broken", "Broken", "GENERAL", "[]", "- {type: ITEM, lore: not a list}")).run();
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 10", "click Steve 49", "break Steve STONE");
        assertTrue(out.contains("[WARNING] Failed to load quest 'broken'"), out);
        assertTrue(out.contains("[INFO] [ZyraQuests] Loaded 2 quest(s)."), out);
        assertTrue(out.contains("10: PAPER \"Odd\" [ |  | ▸ Difficulty: Easy | ▸ Category: General |  | 1 objective(s)"), out);
        assertTrue(out.contains("11: PAPER \"Late\""), out);
        String detail = out.substring(out.indexOf("menu: 🔍 Odd"));
        // Only Mine Stone is left of Odd's objectives, because FLY was dropped.
        assertTrue(detail.contains("10: STONE \"Mine Stone\"") && !detail.contains("11: "), out);
        // Only the ITEM reward is left, because MONEY was dropped, and its unknown material shows
        // as one PAPER named "Paper".
        assertTrue(detail.contains("28: PAPER \"Paper\" [ | Amount: 2]") && !detail.contains("29: "), out);
        String profile;
        try (var files = Files.list(dir.resolve("plugins/ZyraQuests/playerdata"))) {
            profile = Files.readString(files.findFirst().orElseThrow());
        }
        // Breaking one STONE stores progress 1 for Mine Stone under the key '1'.
        assertTrue(profile.contains("'1': 1"), profile);
    }
}
