/*
 * Singleton that tracks which command senders are cooling down, keyed by sender name in a
 * concurrent map; an entry lives from startCooldown until its Cooldown runs the removal callback.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.util.cooldown.Cooldown;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandCooldown {

    private Map<String, Cooldown> userToCooldown;

    private static CommandCooldown instance = new CommandCooldown();

    private CommandCooldown() {
        userToCooldown = new ConcurrentHashMap<>();
    }

    public static CommandCooldown getInstance() {
        return instance;
    }

    /**
     * Starting again for a name replaces its entry with a fresh Cooldown.
     */
    public void startCooldown(String name) {
        Cooldown cooldown = new Cooldown(() -> {
            userToCooldown.remove(name);
        }, 10);
        userToCooldown.put(name, cooldown);
    }

    public boolean isCooling(String name) {
        return userToCooldown.containsKey(name);
    }

    public int getSecondsLeft(String name) {
        // The entry may have ended since isCooling was asked.
        Cooldown cooldown = userToCooldown.get(name);
        return cooldown != null ? cooldown.getCount() : 0;
    }

}
