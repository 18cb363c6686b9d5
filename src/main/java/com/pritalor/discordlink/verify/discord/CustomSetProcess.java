/*
 * Lets a Discord user choose the verify message by reacting twice to the same message within a
 * fixed window. Each user has at most one process in a concurrent static map. The first reaction
 * on a message records its emote. A second reaction on that message registers it with the first
 * emote for link and the second for unlink, refreshes its reactions, ends the process and reports
 * success to the channel the order came from. A delayed async task ends the process when the
 * window runs out.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.chat.EmoteId;
import com.pritalor.discordlink.util.chat.SendDiscord;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.entities.MessageChannel;

public class CustomSetProcess {

    /**
     * How long the reactions are collected; the bot's prompt names it.
     */
    public static final int SECONDS = 20;

    private static Map<Long, CustomSetProcess> userToSetProcess = new ConcurrentHashMap<>();

    public static void onReact(long userId, long channelId, long messageId, EmoteId emoteId) {
        // Reactions from users without an open process are ignored.
        if (userToSetProcess.containsKey(userId)) {
            CustomSetProcess customSetProcess = userToSetProcess.get(userId);
            Map<Long, EmoteId> messageToAddedEmotes = customSetProcess.messageToEmote;
            // For example, reacting A then B on message 7 registers message 7 with A for link and
            // B for unlink; a reaction on another message only starts a new pair for that message.
            if (messageToAddedEmotes.containsKey(messageId)) {
                EmoteId firstEmoteId = messageToAddedEmotes.get(messageId);
                VerifyMessage.registerMessage(channelId, messageId, firstEmoteId, emoteId);
                VerifyMessage.cleanMessage();
                customSetProcess.end();
                //send confirmation to author
                SendDiscord.info(customSetProcess.orderSource, Locale.BOT_SUCCESS_VERIFY_MESSAGE_SET.toString());
            } else {
                messageToAddedEmotes.put(messageId, emoteId);
            }
        }
    }

    /**
     * Maps a message id to the first emote reacted on it; cleared when the process ends.
     */
    private Map<Long, EmoteId> messageToEmote = new HashMap<>();
    private MessageChannel orderSource;
    private long senderId;

    public CustomSetProcess(long senderId, MessageChannel orderSource) {
        this.senderId = senderId;
        this.orderSource = orderSource;
        // A second process from the same sender replaces the first in the map, and the older one's
        // timer then leaves the newer entry alone.
        userToSetProcess.put(senderId, this);
        // 20 ticks per second.
        Scheduler.runLaterAsync(() -> {
            end();
        }, 20*SECONDS);
    }

    private void end() {
        // Removes only this process, not a newer one the same user started meanwhile.
        userToSetProcess.remove(senderId, this);
        messageToEmote.clear();
    }

}
