package fr.telsania.zyraquests;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer;

/**
 * Runs the stand-in server in this JVM on the packaged plug-in jar, as a server owner would, and
 * returns what it prints.
 */
final class StandIn {

    private StandIn() {
    }

    /** A run folder whose plugins/ holds ZyraQuests.jar, and ZyraJobs.jar when asked. */
    static Path folder(Path dir, boolean withZyraJobs) throws IOException {
        Files.createDirectories(dir.resolve("plugins/ZyraQuests"));
        Files.copy(Path.of("target/ZyraQuests.jar"), dir.resolve("plugins/ZyraQuests.jar"));
        if (withZyraJobs)
            Files.copy(Path.of("stubs/zyrajobs/target/ZyraJobs.jar"), dir.resolve("plugins/ZyraJobs.jar"));
        return dir;
    }

    /** Writes a file of the plug-in's data folder, such as quests.yml. */
    static Runnable write(Path dir, String name, String text) {
        return () -> {
            try {
                Files.writeString(dir.resolve("plugins/ZyraQuests").resolve(name), text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /** Starts the server, types each line (a Runnable runs at its turn), then stops it. */
    static String run(Path dir, Object... steps) throws Exception {
        Iterator<Object> it = List.of(steps).iterator();
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (it.hasNext()) {
                    Object step = it.next();
                    if (step instanceof Runnable r) r.run();
                    else return (String) step;
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StandInServer(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8)).run(in);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** One quest in quests.yml form, its objectives and rewards given as YAML list items. */
    static String quest(String id, String name, String category, String objectives, String rewards) {
        return "  " + id + ":\n    display-name: \"" + name + "\"\n    category: " + category + "\n"
                + "    objectives:\n" + objectives.indent(6) + "    rewards:\n" + rewards.indent(6);
    }
}
