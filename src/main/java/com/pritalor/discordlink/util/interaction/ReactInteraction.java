package com.pritalor.discordlink.util.interaction;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.plugin.Scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

/**
 * An interaction answered with ✅ or ❌ on a prompt message. Only the interaction's user can
 * answer, and only the first answer counts.
 */
public abstract class ReactInteraction extends BotInteraction {

    public static final String ACCEPT_EMOJI = "\u2705";
    public static final String REJECT_EMOJI = "\u274C";

    private static Map<Long, ReactInteraction> messageToInteraction = new ConcurrentHashMap<>();
    private static ReactionListener listener;

    /**
     * Starts routing reactions on the prompts to their interactions.
     */
    public static void register() {
        JDA jda = DiscordLink.getJDA();
        listener = new ReactionListener();
        jda.addEventListener(listener);
    }

    public static void unregister() {
        if (listener != null) {
            DiscordLink.getJDA().removeEventListener(listener);
            listener = null;
        }
        messageToInteraction.clear();
    }

    protected volatile boolean response = false;
    private Message reactionMessage;

    public ReactInteraction(Member member) {
        super(member);
    }

    public ReactInteraction(Member member, boolean idleTimeout) {
        super(member, idleTimeout);
    }

    /**
     * Makes the message the prompt: the bot adds ✅ and ❌ to it.
     */
    protected void initReactionMessage(Message message) {
        reactionMessage = message;
        messageToInteraction.put(message.getIdLong(), this);
        message.addReaction(ACCEPT_EMOJI).queue();
        message.addReaction(REJECT_EMOJI).queue();
    }

    protected abstract void onAccept();

    protected abstract void onReject();

    private void onReact(String emoji) {
        if (!response) {
            if (ACCEPT_EMOJI.equals(emoji)) {
                response = true;
                touch();
                onAccept();
            } else if (REJECT_EMOJI.equals(emoji)) {
                response = true;
                touch();
                onReject();
            }
        }
    }

    @Override
    protected void onTransfer() {
        super.onTransfer();
        forgetPrompt();
    }

    /**
     * An unanswered prompt is deleted, so it cannot be mistaken for an open one.
     */
    @Override
    protected void close() {
        if (reactionMessage != null && !response && !transferred) {
            reactionMessage.delete().queue();
        }
        forgetPrompt();
        super.close();
    }

    private void forgetPrompt() {
        if (reactionMessage != null) {
            messageToInteraction.remove(reactionMessage.getIdLong(), this);
        }
    }

    /**
     * Reactions of the interaction's user on a prompt, in a DM or a ticket channel. Answers are
     * handled on the main thread.
     */
    private static class ReactionListener extends ListenerAdapter {

        @Override
        public void onMessageReactionAdd(MessageReactionAddEvent e) {
            ReactInteraction interaction = messageToInteraction.get(e.getMessageIdLong());
            if (interaction != null && e.getUserIdLong() == interaction.userId) {
                MessageReaction.ReactionEmote emote = e.getReactionEmote();
                if (emote.isEmoji()) {
                    String emoji = emote.getEmoji();
                    Scheduler.run(() -> interaction.onReact(emoji));
                }
            }
            super.onMessageReactionAdd(e);
        }

    }

}
