// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.message.priv;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;

/** A message was posted in a DM with the bot (also the bot's own). */
public class PrivateMessageReceivedEvent extends Event {

    private final Message message;

    public PrivateMessageReceivedEvent(JDA api, Message message) {
        super(api);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return message.getAuthor();
    }

    public PrivateChannel getChannel() {
        return message.getPrivateChannel();
    }

    public long getMessageIdLong() {
        return message.getIdLong();
    }

    public String getMessageId() {
        return message.getId();
    }
}
