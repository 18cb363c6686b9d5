/*
 * Fires the link and unlink notifications on a BungeeCord proxy. It wraps the player UUID and
 * Discord user in proxy event objects and hands them to the proxy plugin manager.
 */
package com.pritalor.discordlink.util.event;

import com.pritalor.discordlink.DiscordLink;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.plugin.Event;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeEM implements IEventManager {

    /**
     * The cast runs when the object is built, so this class can only be created when DiscordLink's
     * plugin is a BungeeCord Plugin.
     */
    private Plugin plugin = (Plugin) DiscordLink.getPlugin();

    public void callEvent(Event event) {
        plugin.getProxy().getPluginManager().callEvent(event);
    }

    @Override
    public void callLink(UUID playerID, User user) {
        callEvent(new PlayerLinkAccountPEvent(playerID, user));
    }

    @Override
    public void callUnlink(UUID playerID, User user) {
        callEvent(new PlayerUnlinkPEvent(playerID, user));
    }

}
