/*
 * Routes console messages to the platform sender from ClassSelector, chosen once. The field is
 * public, static and not final, so it can be reassigned.
 */
package com.pritalor.discordlink.util.console;

import com.pritalor.discordlink.util.ClassSelector;

public class ConsoleSender {
	
	public static IConsoleSender consoleSender = ClassSelector.selectConsoleSender();
	
	public static void sendMessage(String message) {
		consoleSender.sendMessage(message);
	}

}
