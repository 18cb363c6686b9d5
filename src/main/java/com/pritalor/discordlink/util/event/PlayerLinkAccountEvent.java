/*
 * A Bukkit event that carries the UUID and Discord user of a player whose account was just linked;
 * listeners read both through the final getters.
 */
package com.pritalor.discordlink.util.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLinkAccountEvent extends Event {

    /**
     * Bukkit expects one handler list per event class, shared by all instances and returned by
     * both the static getHandlerList and getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();
    private final UUID playerID;
    private final User user;

    public PlayerLinkAccountEvent(UUID playerID, User user) {
        this.playerID = playerID;
        this.user = user;
    }

    public static final HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public final HandlerList getHandlers() {
        return handlers;
    }

    public final UUID getPlayerID() {
        return playerID;
    }

    public final User getUser() {
        return user;
    }

}
