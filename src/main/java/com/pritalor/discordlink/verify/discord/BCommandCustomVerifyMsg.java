package com.pritalor.discordlink.verify.discord;

import com.pritalor.botbank.api.BotCommandExecutor;
import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.SendDiscord;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;

/**
 * Bot command customverifymsg: the sender's next two reactions on one message, within the 20
 * seconds of a CustomSetProcess, make it the verify message. Only for members above the bot, in the
 * plugin's guild, while reaction linking is on.
 */
public class BCommandCustomVerifyMsg implements BotCommandExecutor {

    @Override
    public void onCommand(Member sender, Guild guild, TextChannel channel, Message message, String[] args) {
        if (guild.equals(DiscordLink.getGuild()) && PluginConfig.isReactionLinking()) {
            if (DiscordUtil.botLesserThan(sender)) {
                new CustomSetProcess(sender.getIdLong(), channel);
                SendDiscord.info(channel, Locale.BOT_CUSTOM_VERIFY_MESSAGE_PROMPT.fromTime(CustomSetProcess.SECONDS));
            } else {
                SendDiscord.warn(channel, Locale.BOT_WARN_LOW_ROLE.toString());
            }
        }
    }

}
