/*
 * Tracks one link cooldown per sender name in a single shared instance. startCooldown stores a
 * Cooldown built with 15 and a callback that removes that name's entry. isCooling is simply
 * whether an entry exists, and getSecondsLeft reads the stored Cooldown's count.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.util.cooldown.Cooldown;

import java.util.HashMap;
import java.util.Map;

public class LinkCooldown {

    private Map<String, Cooldown> senderToCooldown = new HashMap<>();
    private static LinkCooldown instance = new LinkCooldown();

    private LinkCooldown() {
    }

    public static LinkCooldown getInstance() {
        return instance;
    }

    public void startCooldown(String name) {
        // Starting a cooldown for a name that already has one replaces the map entry.
        Cooldown cooldown = new Cooldown(() -> senderToCooldown.remove(name), 15);
        senderToCooldown.put(name, cooldown);
    }

    public boolean isCooling(String name) {
        return senderToCooldown.containsKey(name);
    }

    /**
     * Call this only while isCooling(name) is true. Otherwise get returns null and getCount throws
     * a NullPointerException.
     */
    public int getSecondsLeft(String name) {
        return senderToCooldown.get(name).getCount();
    }

}
