package com.pritalor.discordlink.verify;

import com.pritalor.discordlink.config.PluginConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Time between link requests, per player and per Discord user: `verification cooldown` seconds
 * from the moment a request is made. Only end times are kept, so no task has to run.
 */
public class VerifyCooldown {

    private static Map<UUID, Long> playerToEnd = new ConcurrentHashMap<>();
    private static Map<Long, Long> userToEnd = new ConcurrentHashMap<>();

    public VerifyCooldown(UUID playerId) {
        playerToEnd.put(playerId, endFromNow());
    }

    public VerifyCooldown(long discordId) {
        userToEnd.put(discordId, endFromNow());
    }

    private static long endFromNow() {
        return System.currentTimeMillis() + PluginConfig.getVerificationCooldown() * 1000L;
    }

    public static boolean isCooling(UUID playerId) {
        return getCoolDuration(playerToEnd, playerId) > 0;
    }

    public static boolean isCooling(long discordId) {
        return getCoolDuration(userToEnd, discordId) > 0;
    }

    /**
     * Whole seconds left, rounded up; 0 when not cooling.
     */
    public static int getCoolDuration(UUID playerId) {
        return getCoolDuration(playerToEnd, playerId);
    }

    public static int getCoolDuration(long discordId) {
        return getCoolDuration(userToEnd, discordId);
    }

    private static <K> int getCoolDuration(Map<K, Long> keyToEnd, K key) {
        Long end = keyToEnd.get(key);
        if (end == null) {
            return 0;
        }
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            // An ended cooldown is dropped on the first look after it ends.
            keyToEnd.remove(key, end);
            return 0;
        }
        return (int) ((left + 999) / 1000);
    }

}
