/*
 * Tracks a short cooldown per Discord user after a reaction on the verify message, so further
 * reactions are ignored while it runs. Each new cooldown gets a random process id. Its expiry
 * callback removes the map entry only if the entry still holds that id, so an older cooldown
 * expiring cannot cut a newer one short.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.util.Cooldown;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReactCooldown {

    private static Map<Long, Cooldown> userToCooldown = new ConcurrentHashMap<>();

    /**
     * A user counts as cooling exactly while an entry exists for their id.
     */
    public static boolean isCooling(long userId) {
        return userToCooldown.containsKey(userId);
    }

    /**
     * Cancels each running cooldown before emptying the map.
     */
    public static void shutdown() {
        for (Cooldown cooldown : userToCooldown.values()) {
            cooldown.cancel();
        }
        userToCooldown.clear();
    }

    public static void reload() {
        shutdown();
    }

    public ReactCooldown(long discordId) {
        UUID processId = UUID.randomUUID();
        // The put replaces any existing cooldown for this user without cancelling it; when that
        // older callback fires, it sees a different process id and leaves the entry.
        userToCooldown.put(discordId, new Cooldown(processId, () -> {
            if (userToCooldown.containsKey(discordId)) {
                Cooldown cooldown = userToCooldown.get(discordId);
                if (processId.equals(cooldown.getProcessId())) {
                    userToCooldown.remove(discordId);
                }
            }
        }, 5));
    }

}
