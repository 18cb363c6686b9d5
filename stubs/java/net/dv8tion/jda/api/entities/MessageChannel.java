// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.api.events.message.guild.react.GuildMessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.events.message.priv.react.PrivateMessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;
import net.dv8tion.jda.api.requests.restaction.MessageAction;
import net.dv8tion.jda.api.utils.AttachmentOption;

import standin.discord.Discord;

/**
 * A channel that holds messages: a guild text channel or a DM. Keeps its messages in memory,
 * oldest first.
 */
public abstract class MessageChannel implements ISnowflake {

    protected final JDA jda;
    private final long id;
    private volatile String name;
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    protected MessageChannel(JDA jda, long id, String name) {
        this.jda = jda;
        this.id = id;
        this.name = name;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JDA getJDA() {
        return jda;
    }

    public abstract ChannelType getType();

    /** How the stand-in prints this channel for a message by the given author. */
    protected abstract String label(User author);

    /** Checks, when a message is sent, that Discord would take it (else throws). */
    protected abstract void checkSend();

    /** At execution: the channel still exists and the bot may post in it. */
    protected abstract void checkDeliverable();

    /** Whether the bot may delete or clear other users' things here. */
    protected abstract boolean canManageMessages();

    // ~~~~~~~~~~~~~ sending ~~~~~~~~~~~~~

    public MessageAction sendMessage(CharSequence text) {
        if (text == null || text.toString().isEmpty()) {
            throw new IllegalArgumentException("Provided text for message must not be empty");
        }
        if (text.length() > Message.MAX_CONTENT_LENGTH) {
            throw new IllegalArgumentException("Provided text for message must be less than 2000 characters in length");
        }
        checkSend();
        String content = text.toString();
        return new MessageAction(() -> {
            checkDeliverable();
            return standinPost(jda.getSelfUser(), content, List.of(), null);
        });
    }

    public MessageAction sendMessage(MessageEmbed embed) {
        // Only null is rejected here, unlike JDA, which also throws IllegalArgumentException for
        // an embed that is empty or longer than the bot limit.
        if (embed == null) {
            throw new IllegalArgumentException("Provided embed may not be null");
        }
        checkSend();
        return new MessageAction(() -> {
            checkDeliverable();
            return standinPost(jda.getSelfUser(), "", List.of(embed), null);
        });
    }

    /** The file is read to its end; the message shows its name and size. */
    public MessageAction sendFile(InputStream data, String fileName, AttachmentOption... options) {
        if (data == null || fileName == null || fileName.isEmpty()) {
            throw new IllegalArgumentException("Provided data and file name may not be null or empty");
        }
        checkSend();
        return new MessageAction(() -> {
            checkDeliverable();
            long size;
            try {
                // Reads the whole stream only to count its bytes. The posted message carries no
                // attachment, unlike JDA, which uploads the data. Only a "name (size bytes)" note
                // is printed.
                size = data.readAllBytes().length;
            } catch (IOException e) {
                throw new IllegalStateException("could not read the file " + fileName, e);
            }
            return standinPost(jda.getSelfUser(), "", List.of(), fileName + " (" + size + " bytes)");
        });
    }

    // ~~~~~~~~~~~~~ messages by id ~~~~~~~~~~~~~

    public RestAction<Message> retrieveMessageById(long messageId) {
        return new RestAction<>(() -> find(messageId));
    }

    public RestAction<Message> retrieveMessageById(String messageId) {
        return retrieveMessageById(Long.parseUnsignedLong(messageId));
    }

    public AuditableRestAction<Void> deleteMessageById(long messageId) {
        return new AuditableRestAction<>(() -> {
            Message message = find(messageId);
            if (!message.getAuthor().equals(jda.getSelfUser()) && !canManageMessages()) {
                throw new ErrorResponseException(ErrorResponse.MISSING_PERMISSIONS);
            }
            messages.remove(message);
            Discord.print("[bot deletes message " + message.getId() + " in " + label(jda.getSelfUser()) + "]");
            return null;
        });
    }

    public AuditableRestAction<Void> deleteMessageById(String messageId) {
        return deleteMessageById(Long.parseUnsignedLong(messageId));
    }

    public MessageAction editMessageById(long messageId, CharSequence text) {
        if (text == null || text.toString().isEmpty() || text.length() > Message.MAX_CONTENT_LENGTH) {
            throw new IllegalArgumentException("Provided text must be 1 to 2000 characters long");
        }
        return edit(messageId, text.toString(), null);
    }

    public MessageAction editMessageById(String messageId, CharSequence text) {
        return editMessageById(Long.parseUnsignedLong(messageId), text);
    }

    public MessageAction editMessageById(long messageId, MessageEmbed embed) {
        // Only null is rejected here, unlike JDA, which also refuses an empty or oversized embed
        // when editing.
        if (embed == null) {
            throw new IllegalArgumentException("Provided embed may not be null");
        }
        return edit(messageId, null, embed);
    }

    public MessageAction editMessageById(String messageId, MessageEmbed embed) {
        return editMessageById(Long.parseUnsignedLong(messageId), embed);
    }

    private MessageAction edit(long messageId, String content, MessageEmbed embed) {
        return new MessageAction(() -> {
            Message message = find(messageId);
            if (!message.getAuthor().equals(jda.getSelfUser())) {
                throw new ErrorResponseException(ErrorResponse.MISSING_PERMISSIONS);
            }
            message.standinEdit(content, embed);
            Discord.print("[bot edits message " + message.getId() + " in " + label(jda.getSelfUser()) + "] "
                    + Discord.oneLine(content != null ? content : Discord.describe(embed)));
            return message;
        });
    }

    // ~~~~~~~~~~~~~ reactions by message id ~~~~~~~~~~~~~

    /**
     * unicode: the emoji itself ("✅"), its code points ("U+2705"), or a custom emote as
     * "name:id".
     */
    public RestAction<Void> addReactionById(long messageId, String unicode) {
        String code = checkEmoji(unicode);
        return new RestAction<>(() -> {
            standinReact(find(messageId), MessageReaction.ReactionEmote.parse(jda, code), jda.getSelfUser());
            return null;
        });
    }

    public RestAction<Void> addReactionById(String messageId, String unicode) {
        return addReactionById(Long.parseUnsignedLong(messageId), unicode);
    }

    public RestAction<Void> addReactionById(long messageId, Emote emote) {
        if (emote == null) {
            throw new IllegalArgumentException("Emote may not be null");
        }
        return new RestAction<>(() -> {
            standinReact(find(messageId), MessageReaction.ReactionEmote.fromCustom(emote), jda.getSelfUser());
            return null;
        });
    }

    public RestAction<Void> addReactionById(String messageId, Emote emote) {
        return addReactionById(Long.parseUnsignedLong(messageId), emote);
    }

    public RestAction<Void> removeReactionById(long messageId, String unicode) {
        String code = checkEmoji(unicode);
        return new RestAction<>(() -> {
            standinUnreact(find(messageId), MessageReaction.ReactionEmote.parse(jda, code), jda.getSelfUser());
            return null;
        });
    }

    public RestAction<Void> removeReactionById(String messageId, String unicode) {
        return removeReactionById(Long.parseUnsignedLong(messageId), unicode);
    }

    static String checkEmoji(String unicode) {
        if (unicode == null || unicode.trim().isEmpty()) {
            throw new IllegalArgumentException("Provided unicode may not be null or empty");
        }
        return unicode.trim();
    }

    // ~~~~~~~~~~~~~ history ~~~~~~~~~~~~~

    public MessageHistory getHistory() {
        return new MessageHistory(this);
    }

    /** Up to limit messages around the given id (the message itself when limit is 1). */
    public RestAction<MessageHistory> getHistoryAround(long messageId, int limit) {
        if (limit < 1 || limit > 100) {
            throw new IllegalArgumentException("Limit must be between 1 and 100");
        }
        return new RestAction<>(() -> {
            List<Message> all = new ArrayList<>(messages);
            int index = 0;
            while (index < all.size() && all.get(index).getIdLong() < messageId) {
                index++;
            }
            int start = Math.max(0, Math.min(index - (limit - 1) / 2, all.size() - limit));
            int end = Math.min(all.size(), start + limit);
            MessageHistory history = new MessageHistory(this);
            for (int i = end - 1; i >= start; i--) {
                history.standinAdd(all.get(i));
            }
            return history;
        });
    }

    public RestAction<MessageHistory> getHistoryAround(String messageId, int limit) {
        return getHistoryAround(Long.parseUnsignedLong(messageId), limit);
    }

    public RestAction<MessageHistory> getHistoryAround(Message message, int limit) {
        return getHistoryAround(message.getIdLong(), limit);
    }

    /** Messages older than the given id, newest first (for MessageHistory.retrievePast). */
    List<Message> before(long messageId, int limit) {
        List<Message> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && found.size() < limit; i--) {
            Message message = messages.get(i);
            if (message.getIdLong() < messageId) {
                found.add(message);
            }
        }
        return found;
    }

    // ~~~~~~~~~~~~~ stand-in: the in-memory Discord (REST thread) ~~~~~~~~~~~~~

    /** A message still in this channel, or Unknown Message. */
    Message find(long messageId) {
        for (Message message : messages) {
            if (message.getIdLong() == messageId) {
                return message;
            }
        }
        throw new ErrorResponseException(ErrorResponse.UNKNOWN_MESSAGE);
    }

    /** Stand-in: the message if it is in this channel, else null. */
    public Message standinFind(long messageId) {
        for (Message message : messages) {
            if (message.getIdLong() == messageId) {
                return message;
            }
        }
        return null;
    }

    /** Posts a message, prints it with its id and sends the message event. */
    public Message standinPost(User author, String content, List<MessageEmbed> embeds, String file) {
        Member member = this instanceof TextChannel ? ((TextChannel) this).getGuild().getMember(author) : null;
        Message message = new Message(Discord.nextId(), this, author, member, content, embeds);
        messages.add(message);
        StringBuilder line = new StringBuilder("[" + Discord.who(author) + " -> " + label(author) + "] (id " + message.getId() + ")");
        if (!content.isEmpty()) {
            line.append(' ').append(Discord.oneLine(content));
        }
        for (MessageEmbed embed : embeds) {
            line.append(' ').append(Discord.describe(embed));
        }
        if (file != null) {
            line.append(" file ").append(file);
        }
        Discord.print(line.toString());
        if (this instanceof TextChannel) {
            Discord.fire(jda, new GuildMessageReceivedEvent(jda, message));
        } else {
            Discord.fire(jda, new PrivateMessageReceivedEvent(jda, message));
        }
        return message;
    }

    /** Adds a user's reaction, prints it and sends the reaction events (if it is new). */
    public void standinReact(Message message, MessageReaction.ReactionEmote emote, User user) {
        MessageReaction reaction = message.standinReaction(emote, true);
        boolean added = reaction.standinAddUser(user);
        Discord.print("[" + Discord.who(user) + " reacts " + Discord.emoji(emote) + " on " + message.getId() + "]"
                + (added ? "" : " (already there)"));
        if (added) {
            Member member = message.isFromGuild() ? message.getGuild().getMember(user) : null;
            Discord.fire(jda, new MessageReactionAddEvent(jda, reaction, user, member));
            if (this instanceof TextChannel) {
                Discord.fire(jda, new GuildMessageReactionAddEvent(jda, reaction, member));
            } else {
                Discord.fire(jda, new PrivateMessageReactionAddEvent(jda, reaction, user));
            }
        }
    }

    /** Removes a user's reaction and prints it. */
    public void standinUnreact(Message message, MessageReaction.ReactionEmote emote, User user) {
        MessageReaction reaction = message.standinReaction(emote, false);
        boolean removed = reaction != null && reaction.standinRemoveUser(user);
        if (reaction != null && reaction.getCount() == 0) {
            message.standinDropReaction(reaction);
        }
        String whose = user.equals(jda.getSelfUser()) ? "its" : user.getName() + "'s";
        Discord.print("[bot removes " + whose + " reaction " + Discord.emoji(emote) + " on " + message.getId() + "]"
                + (removed ? "" : " (was not there)"));
    }

    List<Message> standinMessages() {
        return messages;
    }

    String standinLabel() {
        return label(jda.getSelfUser());
    }

    boolean standinCanManage() {
        return canManageMessages();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageChannel && ((MessageChannel) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
