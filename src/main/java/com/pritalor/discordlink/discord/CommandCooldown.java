/*
 * Tracks a per-Discord-user cooldown keyed by the user's id string in one shared instance;
 * startCooldown adds an entry whose Cooldown callback removes it again, so isCooling reports true
 * until that callback runs.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.util.cooldown.Cooldown;

import java.util.HashMap;
import java.util.Map;

import net.dv8tion.jda.api.entities.User;

public class CommandCooldown {

    private Map<String, Cooldown> userToCooldown;
    private static CommandCooldown instance = new CommandCooldown();

    private CommandCooldown() {
        userToCooldown = new HashMap<>();
    }

    public static CommandCooldown getInstance() {
        return instance;
    }

    public void startCooldown(User user) {
        String id = user.getId();

        Cooldown cooldown = new Cooldown(() -> {
            userToCooldown.remove(id);
        }, 10);

        userToCooldown.put(id, cooldown);
    }

    public boolean isCooling(User user) {
        return userToCooldown.containsKey(user.getId());
    }

    /**
     * Call only while isCooling is true; for a user with no entry, get returns null and getCount
     * throws.
     */
    public int getSecondsLeft(User user) {
        return userToCooldown.get(user.getId()).getCount();
    }

}
