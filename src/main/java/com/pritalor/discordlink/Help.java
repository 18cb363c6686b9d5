package com.pritalor.discordlink;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Help {

    public static void sendTo(CommandSender sender) {

        sender.sendMessage("");
        sender.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "__Discord Link"+ "_______");

        sender.sendMessage(ChatColor.YELLOW.toString() + ChatColor.BOLD + "------- " + Locale.LABEL_COMMANDS + " -------");
        sender.sendMessage(ChatColor.GRAY.toString() +
                "() = " + Locale.MISC_OPTIONAL +
                "  " + ChatColor.YELLOW.toString() +
                "[] = " + Locale.MISC_VARIABLE);
        sendCommand(sender, "&6/discord: &f" + Locale.HELP_DISCORD);
        sendCommand(sender, "&6/discord link &e[" + Locale.ARG_DISCORD_TAG + "]&6: &f" + Locale.HELP_DISCORD_LINK);
        sendCommand(sender, "&6/discord link &e[" + Locale.ARG_DISCORD_ID + "]&6: &f" + Locale.HELP_DISCORD_LINK);
        sendCommand(sender, "&6/discord unlink: &f" + Locale.HELP_DISCORD_UNLINK);

        sendCommand(sender, "&6/discord @&e[" + Locale.ARG_PLAYER + "]&6: &f" + Locale.HELP_DISCORD_INFO);

        if (Permissions.canManageRoles(sender)) {
            sender.sendMessage(ChatColor.YELLOW.toString() + ChatColor.BOLD + "------------------------");
            sendCommand(sender, "&6/discord nodes: &f" + Locale.HELP_DISCORD_NODES);
            sendCommand(sender, "&6/discord troops: &f" + Locale.HELP_DISCORD_TROOPS);
            sendCommand(sender, "&6/discord edit: &f" + Locale.HELP_DISCORD_EDIT);
        }

    }

    private static void sendCommand(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

}
