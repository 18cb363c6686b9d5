// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** One main thread at 20 ticks a second; async tasks on a pool. Delays are in ticks. */
public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    void cancelTasks(Plugin plugin);
}
