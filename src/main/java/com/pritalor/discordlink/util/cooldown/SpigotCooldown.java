/*
 * Bukkit-scheduled countdown. After 20 ticks and then every 20 ticks, run decrements count and, at
 * zero or below, calls the callback and cancels the timer.
 */
package com.pritalor.discordlink.util.cooldown;

import com.pritalor.discordlink.DiscordLink;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SpigotCooldown extends BukkitRunnable implements ICooldown {

    private static JavaPlugin plugin = (JavaPlugin) DiscordLink.getPlugin();

    private int count;
    private Runnable r;

    public SpigotCooldown(Runnable r, int seconds) {
        this.r = r;
        this.count = seconds;
        // The asynchronous timer means r runs off the main server thread.
        runTaskTimerAsynchronously(plugin, 20, 20);
    }

    public void run() {
        // With seconds = 2, count goes 1, then 0, and r runs on the second tick.
        count--;
        if (count <= 0) {
            r.run();
            cancel();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

}
