/*
 * Forwards LuckPerms user data recalculations to SyncListener.processSync for the matching online
 * player; the constructor subscribes to the given event bus, so creating an instance starts the
 * flow.
 */
package com.pritalor.discordlink.sync.pair.listener;

import com.pritalor.discordlink.sync.SyncListener;
import com.pritalor.discordlink.util.Scheduler;

import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.user.UserDataRecalculateEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LuckyListener {

    public LuckyListener(EventBus eventBus) {
        eventBus.subscribe(UserDataRecalculateEvent.class, this::onCalculateData);
    }

    private void onCalculateData(UserDataRecalculateEvent e) {
        try {
            Scheduler.run(() -> {
                // Bukkit.getPlayer yields null for a player who is not online, so offline users
                // are skipped.
                Player player = Bukkit.getPlayer(e.getUser().getUniqueId());
                if (player != null) {
                    SyncListener.processSync(player);
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown by the Scheduler.run call are printed instead of reaching the
            // event bus.
            ex.printStackTrace();
        }
    }


}
