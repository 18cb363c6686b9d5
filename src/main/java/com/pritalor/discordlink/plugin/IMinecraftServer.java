package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.plugin.Player;

import java.util.List;
import java.util.UUID;

/**
 * Player and command access that shared code uses without touching the platform API.
 */
public interface IMinecraftServer {

    /**
     * defaultName is the fallback name the implementation can return.
     */
    String getPlayerName(UUID playerId, String defaultName);

    Player getPlayer(UUID playerId);

    Player getPlayer(String playerName);

    List<Player> getOnlinePlayers();

    void dispatchCommand(String command);

    /**
     * Runs the command as the console of the server the player is on; on Spigot, this server.
     */
    void dispatchPlayerServerCommand(Player player, String command);

}
