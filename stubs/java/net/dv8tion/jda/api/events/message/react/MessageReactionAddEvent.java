// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.message.react;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;
import net.dv8tion.jda.api.requests.RestAction;

/**
 * A reaction in any channel, guild or DM. Sent before the guild or private reaction event of
 * the same reaction.
 */
public class MessageReactionAddEvent extends Event {

    private final MessageReaction reaction;
    private final User user;
    private final Member member;

    public MessageReactionAddEvent(JDA api, MessageReaction reaction, User user, Member member) {
        super(api);
        this.reaction = reaction;
        this.user = user;
        this.member = member;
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

    /** Null in DMs. */
    public Member getMember() {
        return member;
    }

    public MessageChannel getChannel() {
        return reaction.getChannel();
    }

    public ChannelType getChannelType() {
        return getChannel().getType();
    }

    public boolean isFromType(ChannelType type) {
        return getChannelType() == type;
    }

    /**
     * Here only a TEXT channel counts as a guild; JDA's isFromGuild asks ChannelType.isGuild(),
     * which is true for every guild channel type.
     */
    public boolean isFromGuild() {
        return getChannelType() == ChannelType.TEXT;
    }

    public TextChannel getTextChannel() {
        return reaction.getTextChannel();
    }

    public PrivateChannel getPrivateChannel() {
        return reaction.getPrivateChannel();
    }

    public Guild getGuild() {
        return getTextChannel().getGuild();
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

    public RestAction<Member> retrieveMember() {
        return getGuild().retrieveMemberById(getUserIdLong());
    }

    public RestAction<Message> retrieveMessage() {
        return getChannel().retrieveMessageById(getMessageIdLong());
    }
}
