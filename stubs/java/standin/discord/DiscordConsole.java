// Stand-in console verbs of the in-memory Discord (not a real library): what users and admins do on Discord.
package standin.discord;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRemoveEvent;
import net.dv8tion.jda.api.events.guild.member.update.GuildMemberUpdateBoostTimeEvent;

import standin.ServerConsole;

/**
 * The Discord verbs: say, dm, react, role, boost, leave. Each changes the in-memory Discord on its
 * REST thread, prints what happened, sends the events Discord would send to the bot, and waits
 * (up to 3 s) until the bot's listeners are done with them. USER is a user name, tag
 * (name#1234), nickname or id of a guild member.
 */
public final class DiscordConsole {

    private DiscordConsole() {
    }

    public static void register(JDA jda, BooleanSupplier online) {
        verb("say", "say USER #CHANNEL TEXT", jda, online, 3, args -> say(jda, args));
        verb("dm", "dm USER TEXT", jda, online, 2, args -> dm(jda, args));
        verb("react", "react USER MESSAGE_ID EMOJI", jda, online, 3, args -> react(jda, args));
        verb("role", "role add|remove USER ROLE", jda, online, 3, args -> role(jda, args));
        verb("boost", "boost USER", jda, online, 1, args -> boost(jda, args));
        verb("leave", "leave USER", jda, online, 1, args -> leave(jda, args));
    }

    private static void verb(String name, String usage, JDA jda, BooleanSupplier online, int parts, Consumer<String[]> action) {
        ServerConsole.verb(name, rest -> {
            String[] args = rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+", parts);
            if (args.length < parts) {
                throw new ServerConsole.UsageException(usage);
            }
            if (!online.getAsBoolean()) {
                Discord.print("[discord] the bot is offline: nothing reaches it");
                return;
            }
            try {
                action.accept(args);
            } catch (IllegalArgumentException e) {
                Discord.print("[discord] " + e.getMessage());
                return;
            }
            // Unlike real Discord, which delivers events without ever waiting on a bot, each verb
            // here blocks for up to 3000 ms until the bot's listeners go idle.
            Discord.awaitIdle(3000);
        });
    }

    private static void say(JDA jda, String[] args) {
        Guild guild = guild(jda);
        Member member = member(guild, args[0]);
        String channelName = args[1].startsWith("#") ? args[1].substring(1) : args[1];
        TextChannel channel = null;
        if (channelName.matches("\\d{6,20}")) {
            channel = guild.getTextChannelById(channelName);
        }
        if (channel == null) {
            List<TextChannel> found = guild.getTextChannelsByName(channelName, true);
            if (found.isEmpty()) {
                throw new IllegalArgumentException("no channel #" + channelName + " in the guild");
            }
            channel = found.get(0);
        }
        TextChannel target = channel;
        onRest(() -> target.standinPost(member.getUser(), args[2], List.of(), null));
    }

    private static void dm(JDA jda, String[] args) {
        User user = member(guild(jda), args[0]).getUser();
        if (user.equals(jda.getSelfUser())) {
            throw new IllegalArgumentException("the bot cannot DM itself");
        }
        onRest(() -> jda.privateChannelWith(user).standinPost(user, args[1], List.of(), null));
    }

    private static void react(JDA jda, String[] args) {
        Guild guild = guild(jda);
        User user = member(guild, args[0]).getUser();
        long messageId;
        try {
            messageId = Long.parseUnsignedLong(args[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a message id: " + args[1]);
        }
        String emoji = args[2].trim();
        onRest(() -> {
            Message message = null;
            for (MessageChannel channel : channels(jda)) {
                message = channel.standinFind(messageId);
                if (message != null) {
                    break;
                }
            }
            if (message == null) {
                throw new IllegalArgumentException("no message " + messageId);
            }
            if (!message.isFromGuild() && !message.getPrivateChannel().getUser().equals(user) && !user.equals(jda.getSelfUser())) {
                throw new IllegalArgumentException("message " + messageId + " is in a DM of " + message.getPrivateChannel().getUser().getName());
            }
            message.getChannel().standinReact(message, emote(guild, emoji), user);
            return null;
        });
    }

    private static void role(JDA jda, String[] args) {
        boolean add = args[0].equalsIgnoreCase("add");
        if (!add && !args[0].equalsIgnoreCase("remove")) {
            throw new ServerConsole.UsageException("role add|remove USER ROLE");
        }
        Guild guild = guild(jda);
        Member member = member(guild, args[1]);
        Role role = DiscordWorld.role(guild, args[2].trim());
        if (role == null || role.isPublicRole()) {
            throw new IllegalArgumentException("no role " + args[2].trim() + " to give or take");
        }
        onRest(() -> {
            guild.standinChangeRoles(member, add ? List.of(role) : List.of(), add ? List.of() : List.of(role), "admin");
            return null;
        });
    }

    private static void boost(JDA jda, String[] args) {
        Guild guild = guild(jda);
        Member member = member(guild, args[0]);
        onRest(() -> {
            OffsetDateTime old = member.getTimeBoosted();
            member.standinSetTimeBoosted(OffsetDateTime.now());
            Discord.print("[" + member.getUser().getName() + " boosts the guild]" + (old != null ? " (boosting since " + old.toLocalDate() + " before)" : ""));
            Discord.fire(jda, new GuildMemberUpdateBoostTimeEvent(jda, member, old));
            Role boostRole = guild.getBoostRole();
            if (boostRole != null && !member.getRoles().contains(boostRole)) {
                guild.standinChangeRoles(member, List.of(boostRole), List.of(), "Discord");
            }
            return null;
        });
    }

    private static void leave(JDA jda, String[] args) {
        Guild guild = guild(jda);
        Member member = member(guild, args[0]);
        // Unlike Discord, where a bot can leave a guild itself, the leave verb refuses to remove
        // the bot's own member.
        if (member.getUser().equals(jda.getSelfUser())) {
            throw new IllegalArgumentException("the bot does not leave");
        }
        onRest(() -> {
            guild.standinRemove(member);
            Discord.print("[" + member.getUser().getName() + " leaves the guild]");
            Discord.fire(jda, new GuildMemberRemoveEvent(jda, guild, member.getUser(), member));
            return null;
        });
    }

    // ~~~~~~~~~~~~~ lookups ~~~~~~~~~~~~~

    private static Guild guild(JDA jda) {
        // Every verb acts on the first guild the JDA lists. A bot in several guilds therefore gets
        // console actions in only one of them, while real Discord users act in whichever guild
        // they belong to.
        return jda.getGuilds().get(0);
    }

    /** A member by tag, id, user name or nickname (case ignored). */
    static Member member(Guild guild, String who) {
        String name = who.startsWith("@") ? who.substring(1) : who;
        for (Member member : guild.getMembers()) {
            User user = member.getUser();
            if (user.getAsTag().equalsIgnoreCase(name) || user.getId().equals(name)) {
                return member;
            }
        }
        List<Member> found = guild.getMembersByName(name, true);
        if (found.isEmpty()) {
            found = guild.getMembersByEffectiveName(name, true);
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no member \"" + who + "\" in the guild");
        }
        return found.get(0);
    }

    private static List<MessageChannel> channels(JDA jda) {
        List<MessageChannel> channels = new java.util.ArrayList<>(jda.getTextChannels());
        for (PrivateChannel channel : jda.getPrivateChannels()) {
            channels.add(channel);
        }
        return channels;
    }

    /** A custom emote by name (":link:" or "link") or "name:id", else a unicode emoji or "U+2705". */
    private static MessageReaction.ReactionEmote emote(Guild guild, String emoji) {
        String name = emoji.length() > 2 && emoji.startsWith(":") && emoji.endsWith(":") ? emoji.substring(1, emoji.length() - 1) : emoji;
        if (!guild.getEmotesByName(name, true).isEmpty()) {
            return MessageReaction.ReactionEmote.fromCustom(guild.getEmotesByName(name, true).get(0));
        }
        try {
            return MessageReaction.ReactionEmote.parse(guild.getJDA(), emoji);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("unknown emoji " + emoji + " (use an emoji like ✅, U+2705, or a custom emote name)");
        }
    }

    private static <T> T onRest(Callable<T> work) {
        return Discord.onRest(work);
    }
}
