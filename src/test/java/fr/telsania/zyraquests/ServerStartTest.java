/*
 * Runs whole server start-ups over a plugin folder to check first-start defaults, saving and
 * reloading profiles, the ZyraJobs detection message, /quests for players and the console, the
 * permission on reload, and the delayed join notice.
 */
package fr.telsania.zyraquests;

import static fr.telsania.zyraquests.StandIn.folder;
import static fr.telsania.zyraquests.StandIn.quest;
import static fr.telsania.zyraquests.StandIn.run;
import static fr.telsania.zyraquests.StandIn.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start and stop, /quests, /quests reload, saved profiles and the join notice. */
class ServerStartTest {

    @TempDir
    Path dir;

    @Test
    void startCopiesDefaultsAndStopSavesEveryProfile() throws Exception {
        // On first start the default quests.yml holds 6 quests and no profile exists yet. Each
        // joined player leaves one profile file when the server stops.
        String first = run(folder(dir, false), "join Steve", "join Alex");
        assertTrue(first.contains("[INFO] [ZyraQuests] Loaded 6 quest(s)."), first);
        assertTrue(first.contains("[INFO] [ZyraQuests] Loaded 0 player profile(s)."), first);
        assertTrue(first.contains("ZyraJobs not found"), first);
        assertTrue(Files.exists(dir.resolve("plugins/ZyraQuests/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/ZyraQuests/quests.yml")));
        try (var profiles = Files.list(dir.resolve("plugins/ZyraQuests/playerdata"))) {
            assertEquals(2, profiles.count());
        }

        // The second start has no joins, so the 2 profiles must come from disk; copying the
        // ZyraJobs jar into plugins turns on detection.
        Files.copy(Path.of("stubs/zyrajobs/target/ZyraJobs.jar"), dir.resolve("plugins/ZyraJobs.jar"));
        String second = run(dir);
        assertTrue(second.contains("[INFO] [ZyraQuests] Loaded 2 player profile(s)."), second);
        assertTrue(second.contains("ZyraJobs detected!"), second);
    }

    @Test
    void questsCommandOpensTheGeneralListForPlayersOnly() throws Exception {
        String out = run(folder(dir, false), "join Steve", "cmd Steve quests", "console quests");
        assertTrue(out.contains("[Steve] menu: 📜 Quests — General #0"), out);
        assertTrue(out.contains("[Steve]   10: OAK_LOG \"First Steps\""), out);
        assertTrue(out.contains("[console] Only players can open the quest menu."), out);
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheEditedFiles() throws Exception {
        folder(dir, false);
        String edited = "quests:\n" + quest("renamed", "&aFirst Days", "GENERAL", "[]", "[]");
        // Steve lacks zyraquests.admin. The files are edited between steps, so only the console
        // reload sees them, and max-active-quests 5 shows up as "(0/5)".
        String out = run(dir, "join Steve", "cmd Steve quests reload",
                write(dir, "quests.yml", edited), write(dir, "config.yml", "settings:\n  max-active-quests: 5\n"),
                "console quests reload", "cmd Steve quests");
        assertTrue(out.contains("[Steve] chat: [ZQ] You don't have permission to do that."), out);
        assertTrue(out.contains("[console] [ZQ] Reloaded config.yml and quests.yml (1 quests)."), out);
        assertTrue(out.contains("10: PAPER \"First Days\""), out);
        assertTrue(out.contains("\"My Active Quests (0/5)\""), out);
        assertFalse(out.contains("First Steps"), out);
    }

    @Test
    void progressSurvivesARestartAndQuestsGoneFromTheFileAreDropped() throws Exception {
        folder(dir, false);
        String kept = quest("kept", "Kept", "GENERAL", "- {type: MINE_BLOCK, display: Mine Stone, block: STONE, amount: 5}", "[]");
        String gone = quest("gone", "Gone", "GENERAL", "- {type: MINE_BLOCK, display: Mine Dirt, block: DIRT, amount: 5}", "[]");
        write(dir, "quests.yml", "quests:\n" + kept + gone).run();
        // Two STONE breaks leave Kept at 2/5.
        run(dir, "join Steve", "cmd Steve quests",
                "click Steve 10", "click Steve 49", "click Steve 45", "click Steve 11", "click Steve 49",
                "break Steve STONE", "break Steve STONE");

        // Gone is removed from quests.yml before the next start. Its progress is dropped from the
        // profile, and the active count falls to 1.
        write(dir, "quests.yml", "quests:\n" + kept).run();
        String out = run(dir, "join Steve", "cmd Steve quests", "click Steve 7");
        assertTrue(out.contains("\"⚡ Active Quests (1/3)\""), out);
        // The 14-cell bar at 2/5 fills 5 cells, since 5.6 rounds down.
        assertTrue(out.contains("\"Mine Stone\" [ | [█████░░░░░░░░░] | 2/5]"), out);
        // Profiles are named by the offline-mode UUID, built from "OfflinePlayer:" plus the
        // player's name.
        String profile = Files.readString(dir.resolve("plugins/ZyraQuests/playerdata/"
                + java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes()) + ".yml"));
        assertTrue(profile.contains("kept") && !profile.contains("gone"), profile);
    }

    @Test
    void joinNoticeComesThreeSecondsLaterToPlayersStillOnline() throws Exception {
        // The notice comes 60 ticks (3 seconds) after joining. 59 ticks pass before the marker, so
        // the notice must land after it, and Alex quits before the last tick and must get nothing.
        String out = run(folder(dir, false), "join Steve", "join Alex", "tick 59", "console mark",
                "quit Alex", "tick 1");
        int notice = out.indexOf("[Steve] chat: [ZQ] Start your adventure! Type /quests to browse available quests.");
        assertTrue(notice > out.indexOf("[console] runs /mark"), out);
        assertFalse(out.contains("[Alex] chat:"), out);
    }
}
