// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.command;

public interface CommandExecutor {

    /** False makes the server send the command's usage (if plugin.yml gives one). */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
