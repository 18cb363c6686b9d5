/*
 * Abstracts task scheduling, either now or after a duration, on the calling context or
 * asynchronously.
 */
package com.pritalor.discordlink.common.plugin;

public interface IScheduler {

    void run(Runnable runnable);

    void runAsync(Runnable runnable);

    void runLater(Runnable runnable, int duration);

    void runLaterAsync(Runnable runnable, int duration);

}
