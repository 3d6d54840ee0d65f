// Stand-in for the Bukkit API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    private static final List<BukkitRunnable> tasks = new ArrayList<>();
    private long wait;
    private long period;

    /**
     * No check for an already scheduled task, which Bukkit rejects with IllegalStateException.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = delay;
        this.period = period;
        tasks.add(this);
        return this;
    }

    public void cancel() {
        tasks.remove(this);
    }

    public static void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (tasks.contains(task) && task.wait-- <= 0) {
                task.wait = task.period - 1;
                task.run();
            }
        }
    }
}
