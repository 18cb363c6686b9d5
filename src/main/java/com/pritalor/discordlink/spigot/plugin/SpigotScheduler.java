/*
 * Forwards immediate and delayed tasks, on the main thread or asynchronously, to the Bukkit
 * scheduler under this plugin.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.common.plugin.IScheduler;
import com.pritalor.discordlink.spigot.SpigotMain;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class SpigotScheduler implements IScheduler {

    /**
     * Both fields are read once when the class loads, so SpigotMain's plugin must already be
     * available the first time this class is used.
     */
    private static BukkitScheduler scheduler = Bukkit.getScheduler();
    private static Plugin plugin = SpigotMain.getPlugin();

    @Override
    public void run(Runnable r) {
        scheduler.runTask(plugin, r);
    }

    @Override
    public void runAsync(Runnable r) {
        scheduler.runTaskAsynchronously(plugin, r);
    }

    @Override
    public void runLater(Runnable r, int ticks) {
        scheduler.runTaskLater(plugin, r, ticks);
    }

    @Override
    public void runLaterAsync(Runnable r, int ticks) {
        scheduler.runTaskLaterAsynchronously(plugin, r, ticks);
    }
}
