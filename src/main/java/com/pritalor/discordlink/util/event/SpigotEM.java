/*
 * Fires link and unlink notifications on a Spigot server. It builds the Bukkit event objects and
 * passes them to the server plugin manager, which runs the registered listeners on the calling
 * thread.
 */
package com.pritalor.discordlink.util.event;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;

public class SpigotEM implements IEventManager {

    private void callEvent(Event event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
    }


    @Override
    public void callLink(UUID playerID, User user) {
        callEvent(new PlayerLinkAccountEvent(playerID, user));
    }

    @Override
    public void callUnlink(UUID playerID, User user) {
        callEvent(new PlayerUnlinkEvent(playerID, user));
    }

}
