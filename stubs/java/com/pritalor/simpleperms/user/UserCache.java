// Stand-in for SimplePerms (not the real plugin): the users SimplePerms knows.
package com.pritalor.simpleperms.user;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class UserCache {

    private static final Set<UUID> users = ConcurrentHashMap.newKeySet();

    public static boolean hasUser(UUID id) {
        return users.contains(id);
    }

    public static void register(Player player) {
        register(player.getUniqueId());
    }

    /** Stand-in: users of the world file and of the console verb, who may be offline. */
    public static void register(UUID id) {
        users.add(id);
    }
}
