/*
 * Bukkit event carrying the player and the Discord user involved when an account link is made.
 */
package com.pritalor.discordlink.link;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLinkAccountEvent extends Event {

    /**
     * Bukkit needs a static getHandlerList and a getHandlers method that return one shared list,
     * through which listeners for this event type are registered and called.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final User user;


    public PlayerLinkAccountEvent(Player player, User user) {
        this.player = player;
        this.user = user;
    }

    public static final HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public final HandlerList getHandlers() {
        return handlers;
    }

    public final Player getPlayer() {
        return this.player;
    }

    public final User getUser() {
        return this.user;
    }

}
