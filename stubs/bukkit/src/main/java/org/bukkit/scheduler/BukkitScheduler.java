// Stand-in for Bukkit's BukkitScheduler, not the real API: time moves only when the server is told to tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final class Task {
        private final Runnable task;
        private final long period;
        private long due;

        private Task(Runnable task, long due, long period) {
            this.task = task;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), 0));
    }

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    /** Runs, tick by tick, each task that falls due, in the order it was scheduled. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due > currentTick) continue;
                if (task.period > 0) task.due += task.period;
                else tasks.remove(task);
                try {
                    task.task.run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.WARNING, "A scheduled task threw", e);
                }
            }
        }
    }
}
