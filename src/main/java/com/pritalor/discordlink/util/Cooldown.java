package com.pritalor.discordlink.util;

import com.pritalor.discordlink.plugin.Scheduler;

import java.util.UUID;

/**
 * Runs a callback once, asynchronously, after the given number of seconds unless cancelled first.
 * The process id lets the owner tell this cooldown from a newer one under the same key.
 */
public class Cooldown {

    private final UUID processId;
    private volatile boolean cancelled = false;

    public Cooldown(UUID processId, Runnable onEnd, int seconds) {
        this.processId = processId;
        // 20 ticks a second.
        Scheduler.runLaterAsync(() -> {
            if (!cancelled) {
                onEnd.run();
            }
        }, 20 * seconds);
    }

    public UUID getProcessId() {
        return processId;
    }

    /**
     * The scheduled task still fires, but the callback no longer runs.
     */
    public void cancel() {
        cancelled = true;
    }

}
