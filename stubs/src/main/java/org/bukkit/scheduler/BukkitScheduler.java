// Stand-in for the Paper API (see README): tasks wait for the stand-in server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static final class Task {
        long due;
        final long period;
        final Runnable run;
        Task(long due, long period, Runnable run) { this.due = due; this.period = period; this.run = run; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public void runTask(JavaPlugin plugin, Runnable task) { runTaskTimer(plugin, task, 1, -1); }
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { runTaskTimer(plugin, task, delay, -1); }
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.add(new Task(now + Math.max(1, delay), period, task)); }

    /** Runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        now++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > now) continue;
            if (task.period > 0) task.due = now + task.period;
            else tasks.remove(task);
            task.run.run();
        }
    }
}
