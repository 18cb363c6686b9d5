// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.message.guild;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;

/** A message was posted in a guild text channel (also the bot's own). */
public class GuildMessageReceivedEvent extends Event {

    private final Message message;

    public GuildMessageReceivedEvent(JDA api, Message message) {
        super(api);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return message.getAuthor();
    }

    public Member getMember() {
        return message.getMember();
    }

    public boolean isWebhookMessage() {
        return message.isWebhookMessage();
    }

    public TextChannel getChannel() {
        return message.getTextChannel();
    }

    public Guild getGuild() {
        return message.getGuild();
    }

    public long getMessageIdLong() {
        return message.getIdLong();
    }

    public String getMessageId() {
        return message.getId();
    }
}
