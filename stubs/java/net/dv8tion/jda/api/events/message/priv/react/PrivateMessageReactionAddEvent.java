// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.message.priv.react;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;
import net.dv8tion.jda.api.requests.RestAction;

/** A user reacted on a message in a DM with the bot (also the bot). */
public class PrivateMessageReactionAddEvent extends Event {

    private final MessageReaction reaction;
    private final User user;

    /**
     * Unlike the JDA 4 constructor, this one takes no response number.
     */
    public PrivateMessageReactionAddEvent(JDA api, MessageReaction reaction, User user) {
        super(api);
        this.reaction = reaction;
        this.user = user;
    }

    public MessageReaction getReaction() {
        return reaction;
    }

    public MessageReaction.ReactionEmote getReactionEmote() {
        return reaction.getReactionEmote();
    }

    public User getUser() {
        return user;
    }

    public long getUserIdLong() {
        return user.getIdLong();
    }

    public String getUserId() {
        return user.getId();
    }

    public PrivateChannel getChannel() {
        return reaction.getPrivateChannel();
    }

    public long getMessageIdLong() {
        return reaction.getMessageIdLong();
    }

    public String getMessageId() {
        return reaction.getMessageId();
    }

    public RestAction<User> retrieveUser() {
        return new RestAction<>(this::getUser);
    }

    public RestAction<Message> retrieveMessage() {
        return getChannel().retrieveMessageById(getMessageIdLong());
    }
}
