/*
 * Tracks open menu sessions per player UUID and lets only one editor work at a time. The editor
 * name acts as a lock, taken in launchUi and released in end or shutdown. All state is static, so
 * it lives as long as the class is loaded.
 */
package com.pritalor.discordlink.gui.session;

import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class LiveSessions {

    private static HashMap<UUID, Session> playerToSession = new HashMap<>();
    private static String editor = null;

    public static void shutdown() {
        // Clears the map and the editor name without calling onEnd; a plugin enabled again in the
        // same class loader would otherwise find the editor lock still held.
        playerToSession.clear();
        editor = null;
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.closeInventory();
        }
    }

    public static void launchUi(UUID playerId) {
        Player player = Bukkit.getPlayer(playerId);
        if (player != null) {
            // While another editor holds the lock, the player only gets a warning naming them.
            // Otherwise any earlier session of this player is ended first, which also clears the
            // menu cache.
            if (!hasEditor()) {
                end(player);
                EditSession session = new EditSession(player);
                playerToSession.put(playerId, session);
                session.start();
                editor = player.getName();
            } else {
                player.sendMessage(ChatColor.RED + MenuMessage.WARN_EDIT_IN_PROCESS.fromPlayer(getEditor()));
            }
        }
    }

    public static void end(Player player) {
        if (hasSession(player)) {
            MenuCache.clear();
            Session sessionData = getSession(player);
            // The entry is removed before closeInventory, so hasSession is already false while the
            // inventory closes, and onEnd runs last.
            playerToSession.remove(player.getUniqueId());
            player.closeInventory();
            sessionData.onEnd();
            editor = null;
        }
    }

    public static boolean hasEditor() {
        return editor != null;
    }

    public static String getEditor() {
        return editor;
    }

    public static boolean hasSession(HumanEntity player) {
        return playerToSession.containsKey(player.getUniqueId());
    }

    public static Session getSession(Player player) {
        return playerToSession.get(player.getUniqueId());
    }

}
