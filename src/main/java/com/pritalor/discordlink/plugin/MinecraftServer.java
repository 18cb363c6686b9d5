/*
 * Static holder that forwards server queries and command dispatch to the single IMinecraftServer
 * stored by init. Any call before init throws a NullPointerException, because server is still
 * null.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.plugin.Player;

import java.util.List;
import java.util.UUID;

public class MinecraftServer {

    private static IMinecraftServer server;

    /**
     * A later call replaces the earlier server, so the last init wins.
     */
    public static void init(IMinecraftServer toSet) {
        server = toSet;
    }

    public static String getPlayerName(UUID playerId, String defaultName) {
        return server.getPlayerName(playerId, defaultName);
    }

    public static Player getPlayer(UUID playerId) {
        return server.getPlayer(playerId);
    }

    public static Player getPlayer(String playerName) {
        return server.getPlayer(playerName);
    }

    public static List<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static void dispatchCommand(String command) {
        server.dispatchCommand(command);
    }

    public static void dispatchPlayerServerCommand(Player player, String command) {
        server.dispatchPlayerServerCommand(player, command);
    }

}
