/*
 * Keeps one process-wide map from sender name to Cooldown, and a name counts as cooling exactly
 * while it has an entry.
 */
package com.pritalor.discordlink.database;

import com.pritalor.discordlink.util.cooldown.Cooldown;

import java.util.HashMap;
import java.util.Map;

public class SyncCooldown {

    private Map<String, Cooldown> senderToCooldown;
    private static SyncCooldown instance = new SyncCooldown();

    private SyncCooldown() {
        senderToCooldown = new HashMap<>();
    }

    public static SyncCooldown getInstance() {
        return instance;
    }

    public void startCooldown(final String name) {
        // The callback given to Cooldown removes this entry, which ends the cooldown.
        Cooldown cooldown = new Cooldown(() -> senderToCooldown.remove(name), 10);
        senderToCooldown.put(name, cooldown);
    }

    public boolean isCooling(String name) {
        return senderToCooldown.containsKey(name);
    }

    public int getSecondsLeft(String name) {
        // Needs an entry, so call isCooling first, as both commands do.
        return senderToCooldown.get(name).getCount();
    }

}
