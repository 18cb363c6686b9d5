/*
 * Handles /discordlink by its first argument: info prints the description, author and version, and
 * reload calls DiscordLink.reload only for senders who pass Permissions.canReload. Any other word,
 * or no argument, lists the commands, with the reload line shown only to senders who may use it.
 */
package com.pritalor.discordlink;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.plugin.Command;
import com.pritalor.discordlink.plugin.Plugin;

/**
 * /discordlink: plugin help, information and reload. A bare command or any unknown word shows help.
 */
public class CommandDiscordLink implements Command {

    @Override
    public void onCommand(Sender sender, String[] args) {
        // Lower-cased so "INFO" or "Reload" also match; with no arguments it becomes "help", which
        // reaches the default case like any unknown word.
        String sub = args.length > 0 ? args[0].toLowerCase() : "help";
        switch (sub) {
        case "info":
            Chat.title(sender);
            Chat.message(sender, Locale.PLUGIN_DESCRIPTION);
            Chat.info(sender, Locale.PLUGIN_AUTHOR + ": " + Plugin.getAuthor());
            Chat.info(sender, Locale.PLUGIN_VERSION + ": " + Plugin.getVersion());
            break;
        case "reload":
            if (Permissions.canReload(sender)) {
                DiscordLink.reload();
                Chat.info(sender, Locale.PLUGIN_RELOAD);
            } else {
                Chat.warn(sender, Locale.WARN_NOT_PERMITTED);
            }
            break;
        default:
            Chat.title(sender);
            Chat.h1(sender, Locale.LABEL_COMMANDS);
            Chat.command(sender, "discordlink help", Locale.HELP_DISCORDLINK_HELP);
            Chat.command(sender, "discordlink info", Locale.HELP_DISCORDLINK_INFO);
            // Same check as the reload case, so the help never lists a command that would only
            // answer with a warning.
            if (Permissions.canReload(sender)) {
                Chat.command(sender, "discordlink reload", Locale.HELP_DISCORDLINK_RELOAD);
            }
        }
    }

}
