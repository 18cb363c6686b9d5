/*
 * Platform contract for writing one message to the server console.
 */
package com.pritalor.discordlink.util.console;

public interface IConsoleSender {
	
	void sendMessage(String message);

}
