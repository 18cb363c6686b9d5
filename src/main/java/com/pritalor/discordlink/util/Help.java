/*
 * Shows the plugin's command list in two places. sendTo(Sender) writes colour-coded lines to
 * in-game chat, and sendTo(Member, TextChannel) posts an embed in a Discord channel. Both add
 * further commands only for part of the audience. In chat, senders passing Permissions.canEdit
 * also see the pairs, bgroups and edit commands. On Discord, the extra lines depend on
 * DiscordUtil.botLesserThan for the member.
 */
package com.pritalor.discordlink.util;

import com.pritalor.botbank.BotBank;
import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.config.PluginConfig;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.TextChannel;
import net.md_5.bungee.api.ChatColor;

public class Help {

    public static void sendTo(Sender sender) {

        Chat.empty(sender);
        Chat.message(sender, ChatColor.GOLD.toString() + ChatColor.BOLD + "__Discord Link_______");

        Chat.message(sender, ChatColor.YELLOW.toString() + ChatColor.BOLD + "------- " + Locale.LABEL_COMMANDS + " -------");
        // The legend marks round brackets as optional arguments and square brackets as variables,
        // matching the command lines sent below.
        Chat.message(sender, ChatColor.GRAY.toString() +
                "() = " + Locale.MISC_OPTIONAL +
                "  " + ChatColor.YELLOW.toString() +
                "[] = " + Locale.MISC_VARIABLE);
        sendCommand(sender, "&6/discord: &f" + Locale.HELP_DISCORD);
        // Link is listed twice, once per accepted argument form, with the same help text.
        sendCommand(sender, "&6/discord link &e[" + Locale.ARG_DISCORD_TAG + "]&6: &f" + Locale.HELP_DISCORD_LINK);
        sendCommand(sender, "&6/discord link &e[" + Locale.ARG_DISCORD_ID + "]&6: &f" + Locale.HELP_DISCORD_LINK);
        sendCommand(sender, "&6/discord unlink: &f" + Locale.HELP_DISCORD_UNLINK);

        sendCommand(sender, "&6/discord @&7(" + Locale.ARG_PLAYER + ")&6: &f" + Locale.HELP_DISCORD_INFO);

        if (Permissions.canEdit(sender)) {
            Chat.message(sender, ChatColor.YELLOW.toString() + ChatColor.BOLD + "------------------------");
            // The page label is lower-cased so it reads as an argument inside the brackets.
            sendCommand(sender, "&6/discord pairs &7(" + Locale.LABEL_PAGE.toString().toLowerCase() + ")&6: &f" + Locale.HELP_DISCORD_PAIRS);
            sendCommand(sender, "&6/discord bgroups: &f" + Locale.HELP_DISCORD_BGROUPS);
            sendCommand(sender, "&6/discord edit: &f" + Locale.HELP_DISCORD_EDIT);
        }

    }

    /**
     * Converts &-prefixed codes such as &6 into the colour codes Minecraft chat renders; every
     * command line goes through here.
     */
    private static void sendCommand(Sender sender, String message) {
        Chat.message(sender, ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * The bot commands as an embed. Commands for members above the bot (looking up others, bot
     * messages, the verify message) are listed only to them.
     */
    public static void sendTo(Member member, TextChannel channel) {
        // The prefix is asked of BotBank for the configured bot name on each call rather than
        // cached.
        String prefix = BotBank.getPrefix(PluginConfig.getBotName());
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
        embedBuilder.setTitle("\\_\\_Discord Link\\_\\_\\_\\_\\_\\_\\_");
        String rawMsg = "`" + prefix + "minecraft` *- " + Locale.HELP_BOT_MINECRAFT + "*\n" +
                "`" + prefix + "discordlink` *- " + Locale.HELP_DISCORDLINK_HELP + "*\n";
        if (DiscordUtil.botLesserThan(member)) {
            rawMsg += "`" + prefix + "minecraft [" + Locale.ARG_USER + "]` *- " + Locale.HELP_BOT_MINECRAFT + "*\n" +
                    "`" + prefix + "botmsg [" + Locale.ARG_MESSAGE + "]` *- " + Locale.HELP_BOT_BOTMSG + "*\n" +
                    "`" + prefix + "customverifymsg` *- " + Locale.HELP_BOT_CUSTOMVERIFYMSG + "*\n";
        }
        embedBuilder.addField(Locale.LABEL_COMMANDS + ": ", rawMsg, false);
        channel.sendMessage(embedBuilder.build()).queue();
    }

}
