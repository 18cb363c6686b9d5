/*
 * Runs a permission sync when the permissions library recalculates a user's data, at most once per
 * second. The constructor subscribes onCalculateData to the event bus. The first event after a
 * quiet second claims the flag, schedules its reset, and syncs that player if they are online.
 */
package com.pritalor.discordlink.sync.perm.listener;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.sync.SyncListener;
import com.pritalor.discordlink.util.Scheduler;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.user.UserDataRecalculateEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LuckyListener {

    public LuckyListener(EventBus eventBus) {
        eventBus.subscribe(UserDataRecalculateEvent.class, this::onCalculateData);
    }

    /**
     * This field is initialized before the constructor body runs, so it already exists when
     * subscribe is called. Events that arrive while it is false are dropped, not queued.
     */
    private final AtomicBoolean acceptingEvents = new AtomicBoolean(true);

    private void onCalculateData(UserDataRecalculateEvent e) {
        if (DiscordLink.isShuttingDown()) return;

        if (acceptingEvents.compareAndSet(true, false)) {
            Scheduler.runLaterAsync(() -> acceptingEvents.set(true), 20); //20 ticks = 1sec
            UUID playerId = e.getUser().getUniqueId();
            Scheduler.run(() -> {
                Player player = Bukkit.getPlayer(playerId);
                if (player != null) {
                    SyncListener.processPermSync(player);
                }
            });
        }

    }

}
