/*
 * Looks up players currently connected to the BungeeCord proxy, by UUID or by name, and returns
 * each as a Profile built from the proxy's own UUID and name.
 */
package com.pritalor.discordlink.util.player;

import com.pritalor.discordlink.DiscordLink;

import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeCachedChecker implements ICachedFetcher {

    private Plugin plugin;

    public BungeeCachedChecker() {
        this.plugin = (Plugin) DiscordLink.getPlugin();
    }

    @Override
    public Profile getCached(UUID id) {
        ProxiedPlayer proxiedPlayer = plugin.getProxy().getPlayer(id);
        // A player who is not connected comes back as null from the proxy, so offline players get
        // null here rather than a stored profile.
        if (proxiedPlayer != null) {
            return new Profile(proxiedPlayer.getUniqueId(), proxiedPlayer.getName());
        }
        return null;
    }

    @Override
    public Profile getCached(String name) {
        ProxiedPlayer proxiedPlayer = plugin.getProxy().getPlayer(name);
        if (proxiedPlayer != null) {
            return new Profile(proxiedPlayer.getUniqueId(), proxiedPlayer.getName());
        }
        return null;
    }

}
