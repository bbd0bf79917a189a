// Stand-in for the Bukkit 1.12 server API (not on Maven Central): a task that the server's ticks run.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Server.Task task;

    /** Runs once, delay ticks from now. */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        // Scheduling again just replaces the task, whereas Bukkit throws IllegalStateException.
        task = plugin.getServer().schedule(this, delay, 0);
    }

    /** Runs delay ticks from now, then every period ticks until cancelled. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().schedule(this, delay, period);
    }

    public void cancel() {
        task.cancel();
    }
}
