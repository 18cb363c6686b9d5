package com.pritalor.discordlink.util.player;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class SpigotCachedFetcher implements ICachedFetcher {

    @Override
    public Profile getCached(UUID id) {
        Player player = Bukkit.getPlayer(id);

        if (player != null) {
            return new Profile(player.getUniqueId(), player.getName());
        }

        // Falls back to stored offline data when the player is not online. getName is null for a
        // player this server has never seen, who gets no profile.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(id);

        if (offlinePlayer != null && offlinePlayer.getName() != null) {
            return new Profile(offlinePlayer.getUniqueId(), offlinePlayer.getName());
        }

        return null;
    }

    @Override
    public Profile getCached(String name) {
        // Only online players are searched by name. Bukkit.getPlayer(String) also accepts a unique
        // name prefix.
        Player player = Bukkit.getPlayer(name);

        if (player != null) {
            return new Profile(player.getUniqueId(), player.getName());
        }

        return null;
    }

}
