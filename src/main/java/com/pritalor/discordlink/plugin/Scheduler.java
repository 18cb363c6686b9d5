/*
 * Static forwarding to the platform scheduler. The scheduler is captured from Plugin when this
 * class loads, so Plugin.init must come first.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.plugin.IScheduler;

public class Scheduler {

    private static IScheduler scheduler = Plugin.getScheduler();

    public static void run(Runnable r) {
        scheduler.run(r);
    }

    public static void runAsync(Runnable r) {
        scheduler.runAsync(r);
    }

    /**
     * Delays are counted in server ticks.
     */
    public static void runLater(Runnable r, int tickDelay) {
        scheduler.runLater(r, tickDelay);
    }

    public static void runLaterAsync(Runnable r, int ticks) {
        scheduler.runLaterAsync(r, ticks);
    }

}
