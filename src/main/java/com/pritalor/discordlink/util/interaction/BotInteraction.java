package com.pritalor.discordlink.util.interaction;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.chat.SendDiscord;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Category;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

/**
 * A conversation of the bot with one Discord user in a channel of their own: the private channel,
 * or with `tickets` on a ticket channel in the tickets category that only the user and the bot
 * see. The channel is found first, and open() then runs on the main thread, after the subclass
 * has set its fields. A user has one interaction at a time: a newer one takes over the channel of
 * the open one (transfer), and the older one no longer closes it.
 */
public abstract class BotInteraction {

    private static Map<Long, BotInteraction> userToInteraction = new ConcurrentHashMap<>();

    /**
     * Closes every open interaction, which deletes the ticket channels.
     */
    public static void shutdown() {
        for (BotInteraction interaction : new ArrayList<>(userToInteraction.values())) {
            interaction.close();
        }
        userToInteraction.clear();
    }

    protected final Member member;
    protected final User user;
    protected final long userId;
    protected InteractionChannel channel;
    protected long channelId;
    protected volatile boolean transferred = false;

    /**
     * Off for interactions that close themselves on a timeout of their own.
     */
    private final boolean idleTimeout;
    private MessageChannel messageChannel;
    private boolean ticket;
    private volatile boolean closed = false;
    private volatile UUID touchId;

    public BotInteraction(Member member) {
        this(member, true);
    }

    /**
     * With idleTimeout the interaction closes once it was not touched for `verification timeout`
     * seconds.
     */
    public BotInteraction(Member member, boolean idleTimeout) {
        this.member = member;
        this.user = member.getUser();
        this.userId = user.getIdLong();
        this.idleTimeout = idleTimeout;
        // On the main thread, so a constructor running there has finished first.
        Scheduler.run(this::findChannel);
    }

    private void findChannel() {
        BotInteraction older = userToInteraction.get(userId);
        if (older != null && older.isOpen()) {
            older.transfer();
            begin(older.messageChannel, older.ticket);
        } else {
            boolean useTicket = PluginConfig.isTickets();
            Scheduler.runAsync(() -> {
                try {
                    MessageChannel found = useTicket ? openTicket() : user.openPrivateChannel().complete();
                    Scheduler.run(() -> begin(found, useTicket));
                } catch (Exception e) {
                    Console.warn(e.getMessage());
                }
            });
        }
    }

    /**
     * A new channel in the tickets category (made if missing) that the public role cannot see.
     */
    private TextChannel openTicket() {
        Guild guild = DiscordLink.getGuild();
        String categoryName = Locale.MISC_TICKETS_CATEGORY.toString();
        List<Category> categories = guild.getCategoriesByName(categoryName, true);
        Category category = categories.isEmpty() ? guild.createCategory(categoryName).complete() : categories.get(0);
        EnumSet<Permission> talk = EnumSet.of(Permission.VIEW_CHANNEL, Permission.MESSAGE_WRITE, Permission.MESSAGE_HISTORY, Permission.MESSAGE_ADD_REACTION);
        return category.createTextChannel(Locale.MISC_TICKET_CHANNEL.fromMember(member))
                .addPermissionOverride(guild.getPublicRole(), EnumSet.noneOf(Permission.class), EnumSet.of(Permission.VIEW_CHANNEL))
                .addPermissionOverride(member, talk, EnumSet.noneOf(Permission.class))
                .addPermissionOverride(guild.getSelfMember(), talk, EnumSet.noneOf(Permission.class))
                .complete();
    }

    private void begin(MessageChannel found, boolean isTicket) {
        messageChannel = found;
        ticket = isTicket;
        channelId = found.getIdLong();
        channel = new InteractionChannel(found);
        BotInteraction older = userToInteraction.put(userId, this);
        // Two interactions that found channels at the same time: the older one ends.
        if (older != null && older != this && older.isOpen() && older.channelId != channelId) {
            older.close();
        }
        open();
    }

    private boolean isOpen() {
        return messageChannel != null && !closed && !transferred;
    }

    /**
     * Subclasses send their first message here, after super.open().
     */
    protected void open() {
        touch();
    }

    /**
     * Restarts the idle timeout.
     */
    protected void touch() {
        if (idleTimeout) {
            UUID id = UUID.randomUUID();
            touchId = id;
            Scheduler.runLaterAsync(() -> {
                if (id.equals(touchId) && !transferred) {
                    close();
                }
            }, 20 * PluginConfig.getVerificationTimeout());
        }
    }

    /**
     * Once closed, a ticket channel is deleted; a transferred interaction leaves it to the newer
     * one. Safe to call more than once.
     */
    protected void close() {
        if (closed) {
            return;
        }
        closed = true;
        userToInteraction.remove(userId, this);
        if (ticket && !transferred && messageChannel instanceof TextChannel) {
            ((TextChannel) messageChannel).delete().queue();
        }
    }

    /**
     * Leaves the last messages readable for the given seconds.
     */
    protected void closeAfter(int seconds) {
        Scheduler.runLaterAsync(() -> {
            if (!transferred) {
                close();
            }
        }, 20 * seconds);
    }

    private void transfer() {
        transferred = true;
        onTransfer();
    }

    /**
     * A newer interaction of the same user took over the channel.
     */
    protected void onTransfer() {
    }

    /**
     * The interaction's channel: messages go as embeds coloured by severity.
     */
    protected static class InteractionChannel {

        private final MessageChannel messageChannel;

        private InteractionChannel(MessageChannel messageChannel) {
            this.messageChannel = messageChannel;
        }

        public void info(String message) {
            SendDiscord.info(messageChannel, message);
        }

        /**
         * The consumer gets the sent message.
         */
        public void info(String message, Consumer<Message> consumer) {
            SendDiscord.info(messageChannel, message, consumer);
        }

        public void warn(String message) {
            SendDiscord.warn(messageChannel, message);
        }

        public void warn(String message, Consumer<Message> consumer) {
            SendDiscord.warn(messageChannel, message, consumer);
        }

    }

}
