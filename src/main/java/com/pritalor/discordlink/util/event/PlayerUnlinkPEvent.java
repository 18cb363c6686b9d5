/*
 * The BungeeCord counterpart of the unlink event: an immutable holder of the player's UUID and
 * former Discord user, dispatched through the proxy plugin manager.
 */
package com.pritalor.discordlink.util.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.plugin.Event;

public class PlayerUnlinkPEvent extends Event {

    private final UUID playerID;
    private final User user;

    public PlayerUnlinkPEvent(UUID playerID, User user) {
        this.playerID = playerID;
        this.user = user;
    }

    public final UUID getPlayerID() {
        return playerID;
    }

    public final User getUser() {
        return user;
    }

}
