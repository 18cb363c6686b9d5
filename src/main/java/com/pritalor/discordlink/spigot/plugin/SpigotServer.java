/*
 * Gives shared code a view of the Bukkit server: player name lookup, online players wrapped as
 * SpigotPlayer, and commands run as the console.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.plugin.IMinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class SpigotServer implements IMinecraftServer {


    @Override
    public String getPlayerName(UUID playerId, String defaultValue) {
        Player player = Bukkit.getPlayer(playerId);
        if (player != null) {
            return player.getName();
        }
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerId);
        if (offlinePlayer != null && offlinePlayer.getName() != null) {
            return offlinePlayer.getName();
        }
        return defaultValue;
    }

    @Override
    public com.pritalor.discordlink.common.plugin.Player getPlayer(UUID playerId) {
        Player player = Bukkit.getPlayer(playerId);
        if (player != null) {
            return new SpigotPlayer(player);
        }
        return null;
    }

    @Override
    public com.pritalor.discordlink.common.plugin.Player getPlayer(String playerName) {
        Player player = Bukkit.getPlayer(playerName);
        if (player != null) {
            return new SpigotPlayer(player);
        }
        return null;
    }

    @Override
    public List<com.pritalor.discordlink.common.plugin.Player> getOnlinePlayers() {
        List<com.pritalor.discordlink.common.plugin.Player> onlinePlayers = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            onlinePlayers.add(new SpigotPlayer(player));
        }
        return onlinePlayers;
    }

    @Override
    public void dispatchCommand(String command) {
        // Runs as the console sender, so the command is not limited by any player's permissions.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

    @Override
    public void dispatchPlayerServerCommand(com.pritalor.discordlink.common.plugin.Player player, String command) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

}
