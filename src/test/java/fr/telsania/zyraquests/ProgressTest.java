/*
 * Checks that each event listener moves the objective with the matching type and key and reports
 * it on the action bar, that actions outside the rules move nothing, and that REACH_JOB_LEVEL
 * moves only through the ZyraJobs poll. The play helper writes one quest holding an objective of
 * each event-driven type, has Steve accept it, then runs the given actions.
 */
package fr.telsania.zyraquests;

import static fr.telsania.zyraquests.StandIn.folder;
import static fr.telsania.zyraquests.StandIn.quest;
import static fr.telsania.zyraquests.StandIn.run;
import static fr.telsania.zyraquests.StandIn.write;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Objectives moved by play: blocks, crops, mobs, brewing, pick-ups and ZyraJobs levels. */
class ProgressTest {

    /**
     * The action bar bar has 16 cells, filled in proportion and rounded down: 1/5 gives 3 cells
     * (3.2), 3/9 gives 5 (5.33), and 12/50 gives 3 (3.84).
     */
    private static final String TASKS = "quests:\n" + quest("tasks", "Tasks", "GENERAL", """
            - {type: MINE_BLOCK, display: Mine Stone, block: STONE, amount: 5}
            - {type: HARVEST_CROP, display: Harvest Wheat, crop: WHEAT, amount: 5}
            - {type: HARVEST_CROP, display: Harvest Cane, crop: SUGAR_CANE, amount: 5}
            - {type: KILL_MOB, display: Kill Zombies, mob: ZOMBIE, amount: 5}
            - {type: BREW_POTION, display: Brew Swiftness, potion: swiftness, amount: 9}
            - {type: COLLECT_ITEM, display: Collect Logs, material: OAK_LOG, amount: 50}
            """, "[]");

    @TempDir
    Path dir;

    /** Steve, and Alex 16 blocks away, join; Steve accepts Tasks; then the actions. */
    private String play(String... actions) throws Exception {
        write(folder(dir, false), "quests.yml", TASKS).run();
        // Alex joins only to stand apart from Steve. Clicks 10 and 49 accept Tasks from the
        // General list.
        List<Object> steps = new ArrayList<>(List.of("join Steve", "join Alex", "cmd Steve quests", "click Steve 10", "click Steve 49"));
        steps.addAll(List.of(actions));
        return run(dir, steps.toArray());
    }

    @Test
    void eachActionMovesItsObjectiveAndShowsItInTheActionBar() throws Exception {
        // Wheat at age 7 is fully grown. One brew by Alex moves Steve's brew objective by 3,
        // checked after one tick has passed. The pick-up adds its whole stack of 12 at once.
        String out = play("break Steve STONE", "break Steve WHEAT 7 7", "break Steve SUGAR_CANE 3 15", "kill Steve ZOMBIE",
                "brew Alex -12 SWIFTNESS", "tick 1", "pickup Steve OAK_LOG 12");
        assertTrue(out.contains("[Steve] action bar: Tasks | Mine Stone: [███░░░░░░░░░░░░░] 1/5"), out);
        assertTrue(out.contains("[Steve] action bar: Tasks | Harvest Wheat: [███░░░░░░░░░░░░░] 1/5"), out);
        assertTrue(out.contains("[Steve] action bar: Tasks | Harvest Cane: [███░░░░░░░░░░░░░] 1/5"), out);
        assertTrue(out.contains("[Steve] action bar: Tasks | Kill Zombies: [███░░░░░░░░░░░░░] 1/5"), out);
        assertTrue(out.contains("[Steve] action bar: Tasks | Brew Swiftness: [█████░░░░░░░░░░░] 3/9"), out);
        assertTrue(out.contains("[Steve] action bar: Tasks | Collect Logs: [███░░░░░░░░░░░░░] 12/50"), out);
    }

    @Test
    void creativeBreaksUnripeCropsStrayKillsFarBrewsAndOtherThingsDontCount() throws Exception {
        // Each action breaks one rule: breaks in creative mode, wheat at age 3 of 7, a block no
        // objective names, a kill with no player, a mob that isn't listed, Steve's brew at 6, a
        // potion that isn't listed, and a STONE pick-up. That stone only matches the MINE_BLOCK
        // objective, not COLLECT_ITEM, because the type must match as well as the key.
        String out = play("gamemode Steve creative", "break Steve STONE", "break Steve WHEAT 7 7",
                "gamemode Steve survival", "break Steve WHEAT 3 7", "break Steve COAL_ORE", "kill - ZOMBIE",
                "kill Steve SKELETON", "brew Steve 6 SWIFTNESS", "brew Steve 3 STRENGTH", "tick 1", "pickup Steve STONE 5");
        assertFalse(out.contains("action bar"), out);
    }

    @Test
    void jobLevelObjectiveMovesOnlyWithZyraJobsReportingTheLevel() throws Exception {
        String quests = "quests:\n"
                + quest("xp", "Job XP", "GENERAL", "- {type: COLLECT_ITEM, material: OAK_LOG}", "- {type: JOB_XP, job: miner, amount: 250}")
                + quest("level", "Level Three", "GENERAL", "- {type: REACH_JOB_LEVEL, job: miner, level: 3}", "[]");
        for (boolean withZyraJobs : new boolean[] {true, false}) {
            Path run = dir.resolve(String.valueOf(withZyraJobs));
            write(folder(run, withZyraJobs), "quests.yml", quests).run();
            // The first 100 ticks run the poll while the miner level is still below 3. Finishing
            // Job XP with the log grants 250 miner XP, and the next 100 ticks let the poll see the
            // new level.
            String out = run(run, "join Steve", "cmd Steve quests", "click Steve 10", "click Steve 49", "click Steve 45",
                    "click Steve 11", "click Steve 49", "tick 100", "console mark", "pickup Steve OAK_LOG 1", "tick 100");
            String completed = "[Steve] title: ✦ QUEST COMPLETE ✦ / Level Three";
            // With ZyraJobs, Level Three must complete only after the marker. Without it, no poll
            // is scheduled, so it must never complete.
            assertTrue(withZyraJobs ? out.indexOf(completed) > out.indexOf("[console] runs /mark") : !out.contains(completed), out);
        }
    }
}
