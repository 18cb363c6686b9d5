/*
 * Contract for announcing that a player's account was linked to, or unlinked from, a Discord user.
 */
package com.pritalor.discordlink.util.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

public interface IEventManager {

    void callLink(UUID playerID, User user);

    void callUnlink(UUID playerID, User user);

}
