/*
 * Sends messages, translates colour codes and kicks players on a Spigot server, turning '&' codes
 * into Bukkit colours.
 */
package com.pritalor.discordlink.util.chat;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpigotChatUtil implements IChatUtil {

    @Override
    public void sendMessageTo(Object receiver, String message) {
        // A sender, such as a player or the console, gets the text directly. A UUID is matched to
        // an online player through Bukkit and dropped when that player is not online. Other types
        // are ignored.
        if (receiver instanceof CommandSender) {
            ((CommandSender) receiver).sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        } else if (receiver instanceof UUID) {
            Player p = Bukkit.getPlayer((UUID)receiver);
            if (p != null) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }

    @Override
    public String getTranslated(char code, String string) {
        return ChatColor.translateAlternateColorCodes(code, string);
    }

    @Override
    public void kick(Object receiver, String message) {
        // Any receiver that is not a Player object is ignored.
        if (receiver instanceof Player) {
            ((Player) receiver).kickPlayer(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

}
