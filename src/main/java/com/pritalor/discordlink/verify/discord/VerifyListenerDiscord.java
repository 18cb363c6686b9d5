/*
 * Receives Discord events for reaction-based linking and routes them. Reactions on the verify
 * message start link or unlink interactions, every reaction also goes to any custom-set process,
 * and messages in a channel with an open ReactLink are passed to it. The constructor stores itself
 * and the JDA instance in static fields so register and unregister can add or remove the listener
 * later. The registered flag makes repeated calls to either method do nothing.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.util.chat.EmoteId;

import java.util.concurrent.TimeUnit;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.api.events.message.guild.react.GuildMessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

public class VerifyListenerDiscord extends ListenerAdapter {

    private static JDA jda;
    private static ListenerAdapter listenerAdapter;
    private static boolean registered = false;

    public static void register() {
        if (!registered) {
            jda.addEventListener(listenerAdapter);
            registered = true;
        }
    }

    public static void unregister() {
        if (registered) {
            jda.removeEventListener(listenerAdapter);
            registered = false;
        }
    }

    /**
     * The listener is added only when reaction linking is enabled in the config; otherwise
     * register can be called later.
     */
    public VerifyListenerDiscord() {
        listenerAdapter = this;
        jda = DiscordLink.getJDA();
        if (PluginConfig.isReactionLinking()) {
            register();
        }
    }

    @Override
    public void onGuildMessageReactionAdd(GuildMessageReactionAddEvent e) {
        // Reactions from other guilds and from bots are ignored.
        if (e.getGuild().equals(DiscordLink.getGuild())) {
            User user = e.getUser();
            if (!user.isBot() && !user.isFake()) {
                EmoteId emoteId = new EmoteId(e.getReactionEmote());
                // Reactions on the verify message are removed again after 200 ms, so the same user
                // can react with that emote again.
                if (e.getMessageIdLong() == VerifyMessage.getMessageId()) {
                    VerifyMessage.onReact(e.getMember(), emoteId);
                    e.getReaction().removeReaction(user).queueAfter(200, TimeUnit.MILLISECONDS);
                }
                // Called for every reaction, not just those on the verify message, since a
                // custom-set process watches any message.
                CustomSetProcess.onReact(e.getUserIdLong(), e.getChannel().getIdLong(), e.getMessageIdLong(), emoteId);
            }
        }
        super.onGuildMessageReactionAdd(e);
    }

    @Override
    public void onPrivateMessageReceived(PrivateMessageReceivedEvent e) {
        // Private and guild channels are routed the same way, by channel id.
        long channelId = e.getChannel().getIdLong();
        if (ReactLink.hasReactLink(channelId)) {
            ReactLink.getReactLink(channelId).onMessage(e.getAuthor(), e.getMessage());
        }
        super.onPrivateMessageReceived(e);
    }

    @Override
    public void onGuildMessageReceived(GuildMessageReceivedEvent e) {
        long channelId = e.getChannel().getIdLong();
        if (ReactLink.hasReactLink(channelId)) {
            ReactLink.getReactLink(channelId).onMessage(e.getAuthor(), e.getMessage());
        }
        super.onGuildMessageReceived(e);
    }

}
