package com.pritalor.discordlink.util.console;

import com.pritalor.discordlink.DiscordLink;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeConsoleSender implements IConsoleSender {

    private Plugin plugin = (Plugin) DiscordLink.getPlugin();
    
    @Override
    public void sendMessage(String message) {
        // This broadcasts to everyone on the proxy, not only the console. It uses the same prefix
        // as Spigot.
        plugin.getProxy().broadcast(new TextComponent("[DiscordLink] " + message));
    }
}
