/*
 * Keeps the single Discord message that users react to for linking and unlinking: its channel id,
 * message id and two emotes, persisted in a YAML file. load reads the file and, when all four
 * values are set, resets the message's reactions to the link and unlink emotes. registerMessage
 * replaces the values and saves asynchronously. onReact compares a reaction with the two emotes
 * and starts a ReactLink or ReactUnlink, gated by a per-user ReactCooldown. File access is
 * synchronized on the File object so loading and async saving do not overlap.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.EmoteId;

import java.io.File;

import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageHistory;
import net.dv8tion.jda.api.entities.TextChannel;

public class VerifyMessage {

    private static final String CHANNEL_ID_KEY = "channel id";
    /**
     * Zero means unset, and load skips cleaning while either id is still zero.
     */
    private static long channelId = 0;

    private static final String MESSAGE_ID_KEY = "message id";
    private static long messageId = 0;

    private static final String LINK_EMOTE_ID_KEY = "link emote id";
    private static EmoteId linkEmoteId = new EmoteId();

    private static final String UNLINK_EMOTE_ID_KEY = "unlink emote id";
    private static EmoteId unlinkEmoteId = new EmoteId();


    private static File file = new File("plugins/DiscordLink/Data", "verify-message.yml");

    /**
     * Construction only loads state into the static fields; instances hold nothing of their own.
     */
    public VerifyMessage() {
        load();
    }

    private static void load() {
        FileConfig config;
        synchronized (file) {
            config = Plugin.getConfigLoader().load(file);
        }
        if (config.contains(CHANNEL_ID_KEY)) {
            channelId = config.getLong(CHANNEL_ID_KEY, 0);
        }
        if (config.contains(MESSAGE_ID_KEY)) {
            messageId = config.getLong(MESSAGE_ID_KEY, 0);
        }
        linkEmoteId = fetchEmoteId(config, LINK_EMOTE_ID_KEY);
        unlinkEmoteId = fetchEmoteId(config, UNLINK_EMOTE_ID_KEY);
        if (channelId != 0 && messageId != 0 && linkEmoteId.isValid() && unlinkEmoteId.isValid()) {
            cleanMessage();
        }
    }

    /**
     * Values ending in 'l' are parsed as a number from the text before the first 'l', so "123l"
     * gives 123 for the long constructor; other strings go to the string constructor, and a
     * missing key gives the default EmoteId.
     */
    public static EmoteId fetchEmoteId(FileConfig config, String key) {
        if (config.contains(key)) {
           String storageString = config.getString(key, "0l");
           if (storageString.charAt(storageString.length() - 1) == 'l') {
               return new EmoteId(Long.valueOf(storageString.substring(0, storageString.indexOf('l'))));
           } else {
               return new EmoteId(storageString);
           }
        } else {
            return new EmoteId();
        }
    }

    /**
     * Does nothing when the stored channel is not found.
     */
    public static void cleanMessage() {
        TextChannel channel = DiscordUtil.getGuildChannel(channelId);
        if (channel != null) {
            cleanMessage(channel);
        }
    }

    public static void cleanMessage(TextChannel channel) {
        // History around the stored id with a limit of 1 is fetched to get that one message.
        channel.getHistoryAround(messageId, 1).queue((messageHistory -> {
            Message message = findMessage(messageHistory, messageId);
            if (message != null) {
                // The emotes are re-added only after clearing succeeds; an emote not found in the
                // guild is skipped.
                message.clearReactions().queue((success) -> {
                    if (linkEmoteId.isEmote()) {
                        Emote emote = DiscordUtil.getGuildEmote(linkEmoteId.getCustomId());
                        if (emote != null) {
                            message.addReaction(emote).queue();
                        }
                    } else if (linkEmoteId.isEmoji()) {
                        message.addReaction(linkEmoteId.getCodePoints()).queue();
                    }
                    if (unlinkEmoteId.isEmote()) {
                        Emote emote = DiscordUtil.getGuildEmote(unlinkEmoteId.getCustomId());
                        if (emote != null) {
                            message.addReaction(emote).queue();
                        }
                    } else if  (unlinkEmoteId.isEmoji()) {
                        message.addReaction(unlinkEmoteId.getCodePoints()).queue();
                    }
                });
            }
        }));
    }

    /**
     * Any exception while looking up the message is treated as the message being absent.
     */
    private static Message findMessage(MessageHistory messageHistory, long messageId) {
        try {
            return messageHistory.getMessageById(messageId);
        } catch (Exception e) {
            return null;
        }
    }

    public static void onReact(Member reactor, EmoteId emoteId) {
        long reactorId = reactor.getIdLong();
        // The cooldown starts on any reaction while not cooling, even one matching neither emote.
        if (!ReactCooldown.isCooling(reactorId)) {
            new ReactCooldown(reactorId);
            if (linkEmoteId.equals(emoteId)) {
                new ReactLink(reactor);
            } else if (unlinkEmoteId.equals(emoteId)) {
                new ReactUnlink(reactor);
            }
        }
    }

    public static long getMessageId() {
        return messageId;
    }

    /**
     * The new values take effect in memory at once; the file is written later on another thread.
     */
    public static void registerMessage(long newChannelId, long newMessageId, EmoteId newLinkEmoteId, EmoteId newUnlinkEmoteId) {
        channelId = newChannelId;
        messageId = newMessageId;
        linkEmoteId = newLinkEmoteId;
        unlinkEmoteId = newUnlinkEmoteId;
        saveAsync();
    }

    public static void saveAsync() {
        Scheduler.runAsync(() -> {
            // Starting from an empty config means the file holds only the current values; invalid
            // emotes are left out, so load later returns the default EmoteId for them.
            FileConfig config = Plugin.getConfigLoader().emptyConfig();
            config.set(CHANNEL_ID_KEY, channelId);
            config.set(MESSAGE_ID_KEY, messageId);
            if (linkEmoteId.isValid()) {
                config.set(LINK_EMOTE_ID_KEY, linkEmoteId.getStorageString());
            }
            if (unlinkEmoteId.isValid()) {
                config.set(UNLINK_EMOTE_ID_KEY, unlinkEmoteId.getStorageString());
            }
            synchronized (file) {
                config.save(file);
            }
        });
    }

    /**
     * Re-reads the file, overwriting the values it contains, and cleans the message again if all
     * four are set.
     */
    public static void reload() {
        load();
    }

}
