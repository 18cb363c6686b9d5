// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.message.guild.react;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;
import net.dv8tion.jda.api.requests.RestAction;

/** A member reacted on a message in a guild text channel (also the bot). */
public class GuildMessageReactionAddEvent extends Event {

    private final MessageReaction reaction;
    private final Member member;

    /**
     * Unlike the JDA 4 constructor, this one takes no response number.
     */
    public GuildMessageReactionAddEvent(JDA api, MessageReaction reaction, Member member) {
        super(api);
        this.reaction = reaction;
        this.member = member;
    }

    public MessageReaction getReaction() {
        return reaction;
    }

    public MessageReaction.ReactionEmote getReactionEmote() {
        return reaction.getReactionEmote();
    }

    public Member getMember() {
        return member;
    }

    public User getUser() {
        return member.getUser();
    }

    public long getUserIdLong() {
        return member.getIdLong();
    }

    public String getUserId() {
        return member.getId();
    }

    public Guild getGuild() {
        return member.getGuild();
    }

    public TextChannel getChannel() {
        return reaction.getTextChannel();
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
