/*
 * Sends messages, translates colour codes and kicks players on a BungeeCord proxy, turning '&'
 * codes into colours and wrapping the text in a TextComponent.
 */
package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.DiscordLink;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeChatUtil implements IChatUtil {

    /**
     * Taken from DiscordLink.getPlugin in the constructor, which must return a Bungee Plugin or
     * the cast fails; it is used only to find online players by UUID.
     */
    private Plugin plugin;

    public BungeeChatUtil() {
        plugin = (Plugin) DiscordLink.getPlugin();
    }

    @Override
    public void sendMessageTo(Object receiver, String message) {
        // A sender gets the text directly. A UUID is looked up among the proxy's online players
        // and skipped when no player is found. Any other receiver type is ignored.
        if (receiver instanceof CommandSender) {
            ((CommandSender) receiver).sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', message)));
        } else if (receiver instanceof UUID) {
            ProxiedPlayer p = plugin.getProxy().getPlayer((UUID)receiver);
            if (p != null) {
                p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', message)));
            }
        }
    }

    @Override
    public String getTranslated(char code, String string) {
        return ChatColor.translateAlternateColorCodes(code, string);
    }

    @Override
    public void kick(Object receiver, String message) {
        // Only a ProxiedPlayer can be disconnected; the colour-translated message is shown as the
        // disconnect reason.
        if (receiver instanceof ProxiedPlayer) {
            ((ProxiedPlayer) receiver).disconnect(new TextComponent(ChatColor.translateAlternateColorCodes('&', message)));
        }
    }

}
