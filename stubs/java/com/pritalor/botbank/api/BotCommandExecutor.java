// Stand-in for the BotBank plugin API (not the real plugin): only the members DiscordLink calls.
package com.pritalor.botbank.api;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;

/** A bot command registered with BotBank; runs for guild messages like "!command arg1 arg2". */
public interface BotCommandExecutor {

    void onCommand(Member sender, Guild guild, TextChannel channel, Message message, String[] args);
}
