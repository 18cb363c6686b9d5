/*
 * A Bukkit event that carries the Minecraft player UUID and the Discord user of an account link,
 * for listeners to react to.
 */
package com.pritalor.discordlink.link.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLinkAccountEvent extends Event {

    // Handlers
    private static final HandlerList handlers = new HandlerList();

    /**
     * Bukkit requires this static accessor next to getHandlers, and both return the one shared
     * list.
     */
    public final static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public final HandlerList getHandlers() {
        return handlers;
    }

    private final UUID playerID;
    private final User user;

    public PlayerLinkAccountEvent(UUID playerID, User user) {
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
