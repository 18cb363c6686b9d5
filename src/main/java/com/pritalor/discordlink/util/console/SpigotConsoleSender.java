/*
 * Writes each message to the Bukkit console with a "[DiscordLink] " prefix.
 */
package com.pritalor.discordlink.util.console;

import org.bukkit.Bukkit;

public class SpigotConsoleSender implements IConsoleSender {

	@Override
	public void sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage("[DiscordLink] " + message);
	}

}
