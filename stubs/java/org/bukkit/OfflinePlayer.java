// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    /** Null for a player this server has never seen. */
    String getName();

    boolean isOnline();

    boolean isOp();
}
