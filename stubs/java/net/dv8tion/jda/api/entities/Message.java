// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.exceptions.InsufficientPermissionException;
import net.dv8tion.jda.api.requests.RestAction;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;
import net.dv8tion.jda.api.requests.restaction.MessageAction;

import standin.discord.Discord;

/** A message in a text channel or DM, with its embeds and reactions. */
public class Message implements ISnowflake {

    public static final int MAX_CONTENT_LENGTH = 2000;

    private final long id;
    private final MessageChannel channel;
    private final User author;
    private final Member member;
    private final OffsetDateTime timeCreated = OffsetDateTime.now();
    private volatile String content;
    private volatile List<MessageEmbed> embeds;
    private volatile boolean edited;
    private final List<MessageReaction> reactions = new CopyOnWriteArrayList<>();

    /** Stand-in: made by MessageChannel when a message is posted. */
    public Message(long id, MessageChannel channel, User author, Member member, String content, List<MessageEmbed> embeds) {
        this.id = id;
        this.channel = channel;
        this.author = author;
        this.member = member;
        this.content = content;
        this.embeds = List.copyOf(embeds);
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public JDA getJDA() {
        return channel.getJDA();
    }

    public String getContentRaw() {
        return content;
    }

    public String getContentDisplay() {
        // Gives the raw text unchanged, unlike JDA, which resolves mentions to readable names
        // here.
        return content;
    }

    public String getContentStripped() {
        // Gives the raw text unchanged, unlike JDA, which also strips markdown formatting here.
        return content;
    }

    public User getAuthor() {
        return author;
    }

    /** The author as a guild member; null in DMs. */
    public Member getMember() {
        return member;
    }

    public MessageChannel getChannel() {
        return channel;
    }

    public ChannelType getChannelType() {
        return channel.getType();
    }

    public boolean isFromType(ChannelType type) {
        return channel.getType() == type;
    }

    public boolean isFromGuild() {
        return channel instanceof TextChannel;
    }

    public TextChannel getTextChannel() {
        if (!isFromGuild()) {
            throw new IllegalStateException("This message was not sent in a text channel");
        }
        return (TextChannel) channel;
    }

    public PrivateChannel getPrivateChannel() {
        if (isFromGuild()) {
            throw new IllegalStateException("This message was not sent in a private channel");
        }
        return (PrivateChannel) channel;
    }

    public Guild getGuild() {
        return getTextChannel().getGuild();
    }

    public List<MessageEmbed> getEmbeds() {
        return embeds;
    }

    public List<MessageReaction> getReactions() {
        return Collections.unmodifiableList(new ArrayList<>(reactions));
    }

    public boolean isWebhookMessage() {
        // Always false in this stub, unlike JDA, which gives true for messages posted by a
        // webhook.
        return false;
    }

    public boolean isEdited() {
        return edited;
    }

    public OffsetDateTime getTimeCreated() {
        return timeCreated;
    }

    public String getJumpUrl() {
        String guild = isFromGuild() ? getGuild().getId() : "@me";
        return "https://discord.com/channels/" + guild + "/" + channel.getId() + "/" + getId();
    }

    // ~~~~~~~~~~~~~ changes ~~~~~~~~~~~~~

    public AuditableRestAction<Void> delete() {
        checkOwnOrManage("delete");
        return channel.deleteMessageById(id);
    }

    public MessageAction editMessage(CharSequence text) {
        checkOwn();
        return channel.editMessageById(id, text);
    }

    public MessageAction editMessage(MessageEmbed embed) {
        checkOwn();
        return channel.editMessageById(id, embed);
    }

    public RestAction<Void> addReaction(String unicode) {
        // There are no permission checks in this stub, unlike JDA, which checks the bot's
        // permissions in guild channels before it builds the action.
        return channel.addReactionById(id, unicode);
    }

    public RestAction<Void> addReaction(Emote emote) {
        return channel.addReactionById(id, emote);
    }

    /** Removes the bot's own reaction. */
    public RestAction<Void> removeReaction(String unicode) {
        return channel.removeReactionById(id, unicode);
    }

    public RestAction<Void> removeReaction(Emote emote) {
        return removeReaction(MessageReaction.ReactionEmote.fromCustom(emote), getJDA().getSelfUser());
    }

    public RestAction<Void> removeReaction(String unicode, User user) {
        return removeReaction(null, MessageChannel.checkEmoji(unicode), user);
    }

    public RestAction<Void> removeReaction(Emote emote, User user) {
        return removeReaction(MessageReaction.ReactionEmote.fromCustom(emote), user);
    }

    RestAction<Void> removeReaction(MessageReaction.ReactionEmote emote, User user) {
        return removeReaction(emote, null, user);
    }

    private RestAction<Void> removeReaction(MessageReaction.ReactionEmote emote, String code, User user) {
        if (user == null) {
            throw new IllegalArgumentException("User may not be null");
        }
        if (!user.equals(getJDA().getSelfUser())) {
            if (!isFromGuild()) {
                throw new IllegalStateException("Cannot remove reactions of others in a private channel");
            }
            if (!channel.standinCanManage()) {
                throw new InsufficientPermissionException(Permission.MESSAGE_MANAGE);
            }
        }
        return new RestAction<>(() -> {
            MessageReaction.ReactionEmote which = emote != null ? emote : MessageReaction.ReactionEmote.parse(getJDA(), code);
            channel.standinUnreact(channel.find(id), which, user);
            return null;
        });
    }

    public RestAction<Void> clearReactions() {
        if (!isFromGuild()) {
            throw new IllegalStateException("Cannot clear reactions from a message in a private channel");
        }
        if (!channel.standinCanManage()) {
            throw new InsufficientPermissionException(Permission.MESSAGE_MANAGE);
        }
        return new RestAction<>(() -> {
            channel.find(id).standinClearReactions();
            return null;
        });
    }

    private void checkOwn() {
        if (!author.equals(getJDA().getSelfUser())) {
            throw new IllegalStateException("Attempted to update a message that was not sent by this account");
        }
    }

    private void checkOwnOrManage(String what) {
        if (!author.equals(getJDA().getSelfUser())) {
            if (!isFromGuild()) {
                throw new IllegalStateException("Cannot " + what + " another user's messages in a private channel");
            }
            if (!channel.standinCanManage()) {
                throw new InsufficientPermissionException(Permission.MESSAGE_MANAGE);
            }
        }
    }

    // ~~~~~~~~~~~~~ stand-in: the in-memory Discord (REST thread) ~~~~~~~~~~~~~

    void standinEdit(String content, MessageEmbed embed) {
        if (content != null) {
            this.content = content;
        }
        if (embed != null) {
            this.embeds = List.of(embed);
        }
        edited = true;
    }

    /** The reaction with this emote; made when create is true and it is missing. */
    MessageReaction standinReaction(MessageReaction.ReactionEmote emote, boolean create) {
        for (MessageReaction reaction : reactions) {
            if (reaction.getReactionEmote().equals(emote)) {
                return reaction;
            }
        }
        if (!create) {
            return null;
        }
        MessageReaction reaction = new MessageReaction(this, emote);
        reactions.add(reaction);
        return reaction;
    }

    void standinDropReaction(MessageReaction reaction) {
        reactions.remove(reaction);
    }

    void standinClearReactions() {
        reactions.clear();
        Discord.print("[bot clears the reactions on " + getId() + "]");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Message && ((Message) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "M:" + Discord.who(author) + ":" + content + "(" + getId() + ")";
    }
}
