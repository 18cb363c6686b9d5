package com.pritalor.discordlink.util.console;

import com.pritalor.discordlink.DiscordLink;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeConsoleSender implements IConsoleSender {

    private Plugin plugin = (Plugin) DiscordLink.getPlugin();
    
    @Override
    public void sendMessage(String message) {
        // Only the proxy's console gets it. It uses the same prefix as Spigot.
        plugin.getProxy().getConsole().sendMessage(new TextComponent("[DiscordLink] " + message));
    }
}
