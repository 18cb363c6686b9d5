/*
 * Writes messages to the server console, prefixed with the plugin tag.
 */
package com.pritalor.discordlink.util;

import org.bukkit.Bukkit;

public class ConsoleSender {

    public static void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[DiscordLink] " + message);
    }

}
