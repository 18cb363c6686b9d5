package com.pritalor.discordlink.discord;

import com.pritalor.botbank.api.BotCommandExecutor;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.SendDiscord;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;

/**
 * Bot command botmsg: deletes the command message and posts the rest of it as the bot. Only for
 * members above the bot.
 */
public class BCommandBotMsg implements BotCommandExecutor {

    @Override
    public void onCommand(Member sender, Guild guild, TextChannel channel, Message message, String[] args) {
        processBotMsg(sender, channel, message.getIdLong(), message.getContentRaw());
    }

    private void processBotMsg(Member sender, TextChannel channel, long messageID, String raw) {
        if (DiscordUtil.botLesserThan(sender)) {
            try {
                channel.deleteMessageById(messageID).queue();
                // The text after the prefixed command word and its space, kept as typed.
                int length = raw.indexOf(' ') + 1;
                if (length > 0 && raw.length() > length) {
                    String cleanedMsg = raw.substring(length);
                    channel.sendMessage(cleanedMsg).queue();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            SendDiscord.warn(channel, Locale.BOT_WARN_LOW_ROLE.toString());
        }
    }

}
