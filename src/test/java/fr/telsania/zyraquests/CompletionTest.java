/*
 * Checks what happens when a quest's last objective completes: the chat block with one line per
 * reward, the title and level-up sound, and the effect of each reward type. Quest "all" needs one
 * oak log and carries all four reward kinds. Both tests accept it from the General list and then
 * pick up a log to finish it. The second test runs without ZyraJobs and with changed settings to
 * show the fallbacks.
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

/** Completing a quest: the message, title, sound, broadcast and every kind of reward. */
class CompletionTest {

    /**
     * Expected summary lines, traced through getSummary: XP 3 gives "+3 XP Levels", JOB_XP 100
     * gives "+100 miner Job XP" with the amount cast to int, ITEM named "&bShiny" gives "2x
     * Shiny", and COMMAND gives "A special reward".
     */
    private static final String QUESTS = "quests:\n" + quest("all", "&6All", "GENERAL",
            "- {type: COLLECT_ITEM, display: Logs, material: OAK_LOG}", """
            - {type: XP, amount: 3}
            - {type: JOB_XP, job: miner, amount: 100}
            - {type: ITEM, material: DIAMOND, amount: 2, name: "&bShiny", lore: ["&7Polished"]}
            - {type: COMMAND, command: "give %player% diamond 1"}
            """);

    @TempDir
    Path dir;

    @Test
    void completionSummarisesAndGivesEveryKindOfReward() throws Exception {
        write(folder(dir, true), "quests.yml", QUESTS).run();
        // Clicks 10 and 49 open the first quest's detail and accept it. The single OAK_LOG pick-up
        // then completes the one-log objective.
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 10", "click Steve 49", "pickup Steve OAK_LOG 1");
        String done = out.substring(out.indexOf("[Steve] chat:       ✦ QUEST COMPLETE! ✦"));
        assertTrue(done.contains("""
                [Steve] chat:       Rewards:
                [Steve] chat:         +3 XP Levels
                [Steve] chat:         +100 miner Job XP
                [Steve] chat:         2x Shiny
                [Steve] chat:         A special reward
                """), out);
        assertTrue(done.contains("[Steve] title: ✦ QUEST COMPLETE ✦ / All\n[Steve] sound: ENTITY_PLAYER_LEVELUP\n"), out);
        assertTrue(done.contains("[Steve] XP level 3 (+3)"), out);
        assertTrue(done.contains("[Steve] chat: [ZyraJobs] +100.0 miner XP (level 2)"), out);
        assertTrue(done.contains("[Steve] gets DIAMOND x2 \"Shiny\" [Polished]"), out);
        assertTrue(done.contains("[console] runs /give Steve diamond 1"), out);
        assertFalse(out.contains("[broadcast]"), out);
    }

    @Test
    void withoutZyraJobsOrRoomRewardsFallBackAndSettingsAreHonoured() throws Exception {
        write(folder(dir, false), "quests.yml", QUESTS).run();
        write(dir, "config.yml", "settings:\n  sounds: false\n  broadcast-completion: true\n").run();
        // 2304 stone is 36 stacks of 64, enough to fill the 36 main inventory slots, so the
        // diamond reward drops at the player's feet. With no ZyraJobs, the JOB_XP reward shows up
        // as a second grant of 2 XP levels.
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 10", "click Steve 49",
                "pickup Steve STONE 2304", "pickup Steve OAK_LOG 1");
        assertTrue(out.contains("[Steve] XP level 3 (+3)\n[Steve] XP level 5 (+2)\n"), out);
        assertTrue(out.contains("[Steve] item dropped at feet: DIAMOND x2 \"Shiny\" [Polished]"), out);
        assertTrue(out.contains("[broadcast] [ZQ] Steve completed the quest All!"), out);
        assertFalse(out.contains("sound:"), out);
    }
}
