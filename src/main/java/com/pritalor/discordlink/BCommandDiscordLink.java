/*
 * Answers the bot-side discord link command by posting the plugin's help text for the sender into
 * the channel where the command was typed.
 */
package com.pritalor.discordlink;

import com.pritalor.botbank.api.BotCommandExecutor;
import com.pritalor.discordlink.util.Help;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;

public class BCommandDiscordLink implements BotCommandExecutor {

    @Override
    public void onCommand(Member sender, Guild guild, TextChannel channel, Message message, String[] args) {
        Help.sendTo(sender, channel);
    }

}
