// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
