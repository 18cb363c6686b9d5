/*
 * Counts down from the given number of seconds on the BungeeCord scheduler. When the count reaches
 * zero, it runs the callback and cancels its own repeating task.
 */
package com.pritalor.discordlink.util.cooldown;

import com.pritalor.discordlink.DiscordLink;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class BungeeCooldown implements ICooldown {

    private static Plugin plugin = (Plugin) DiscordLink.getPlugin();

    private int count;
    private Runnable r;
    private ScheduledTask scheduledTask;

    public BungeeCooldown(Runnable r, int seconds) {
        this.r = r;
        this.count = seconds;
        // The first decrement comes after one second.
        scheduledTask = plugin.getProxy().getScheduler().schedule(plugin, task, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Field initializers run before the constructor body, so task is set before it is scheduled.
     * With seconds = 3, count goes 2, 1, 0, and r runs after about three seconds. Zero or negative
     * input fires on the first tick.
     */
    private Runnable task = () -> {
        count--;
        if (count <= 0) {
            this.r.run();
            scheduledTask.cancel();
        }
    };

    @Override
    public int getCount() {
        return count;
    }
}
