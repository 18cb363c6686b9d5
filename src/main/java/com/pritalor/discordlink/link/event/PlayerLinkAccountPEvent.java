/*
 * The BungeeCord counterpart of the link event, holding the player UUID and Discord user. Proxy
 * events need no handler list, so it keeps only these two fields.
 */
package com.pritalor.discordlink.link.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.plugin.Event;

public class PlayerLinkAccountPEvent extends Event {

    private final UUID playerID;
    private final User user;


    public PlayerLinkAccountPEvent(UUID playerID, User user) {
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
