// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.hooks.EventListener;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;

import standin.discord.Discord;

/**
 * The bot's connection to the in-memory Discord. Its user cache holds the bot and the members of
 * its guilds (a user who left is only found by retrieveUserById).
 */
public class JDA {

    private static final Pattern TAG = Pattern.compile("(.{2,32})#(\\d{4})");

    private volatile User selfUser;
    private final List<Guild> guilds = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, User> knownUsers = new ConcurrentHashMap<>();
    /** Users who share another guild with the bot, so the bot knows them without being members. */
    private final List<User> otherGuildUsers = new ArrayList<>();
    private final Map<Long, PrivateChannel> privateChannels = new ConcurrentHashMap<>();

    /** Stand-in: made by the world loader (BotBank). */
    public JDA() {
    }

    public User getSelfUser() {
        return selfUser;
    }

    // ~~~~~~~~~~~~~ users ~~~~~~~~~~~~~

    /** The cached users: the bot, every member of the bot's guilds and the other guild's users. */
    public List<User> getUsers() {
        List<User> users = new ArrayList<>(otherGuildUsers);
        if (selfUser != null) {
            users.add(selfUser);
        }
        for (Guild guild : guilds) {
            for (Member member : guild.getMembers()) {
                if (!users.contains(member.getUser())) {
                    users.add(member.getUser());
                }
            }
        }
        return Collections.unmodifiableList(users);
    }

    public User getUserById(long id) {
        for (User user : getUsers()) {
            if (user.getIdLong() == id) {
                return user;
            }
        }
        return null;
    }

    public User getUserById(String id) {
        return getUserById(Long.parseUnsignedLong(id));
    }

    /** tag is "name#1234"; anything else throws IllegalArgumentException. */
    public User getUserByTag(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Provided tag may not be null");
        }
        Matcher matcher = TAG.matcher(tag);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Given string does not follow the required format (Username#Discriminator)");
        }
        return getUserByTag(matcher.group(1), matcher.group(2));
    }

    public User getUserByTag(String name, String discriminator) {
        for (User user : getUsers()) {
            if (user.getName().equals(name) && user.getDiscriminator().equals(discriminator)) {
                return user;
            }
        }
        return null;
    }

    public List<User> getUsersByName(String name, boolean ignoreCase) {
        List<User> found = new ArrayList<>();
        for (User user : getUsers()) {
            if (ignoreCase ? user.getName().equalsIgnoreCase(name) : user.getName().equals(name)) {
                found.add(user);
            }
        }
        return found;
    }

    /** Fetches any user Discord knows, also one no longer in the guild. */
    public RestAction<User> retrieveUserById(long id) {
        return new RestAction<>(() -> {
            User user = knownUsers.get(id);
            if (user == null) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_USER);
            }
            return user;
        });
    }

    public RestAction<User> retrieveUserById(String id) {
        return retrieveUserById(Long.parseUnsignedLong(id));
    }

    // ~~~~~~~~~~~~~ guilds, channels, emotes ~~~~~~~~~~~~~

    public List<Guild> getGuilds() {
        return Collections.unmodifiableList(new ArrayList<>(guilds));
    }

    public Guild getGuildById(long id) {
        for (Guild guild : guilds) {
            if (guild.getIdLong() == id) {
                return guild;
            }
        }
        return null;
    }

    public Guild getGuildById(String id) {
        return getGuildById(Long.parseUnsignedLong(id));
    }

    public List<TextChannel> getTextChannels() {
        // Returns a new mutable list, where JDA returns an unmodifiable one; getEmotes,
        // getPrivateChannels and getUsersByName do the same here.
        List<TextChannel> channels = new ArrayList<>();
        for (Guild guild : guilds) {
            channels.addAll(guild.getTextChannels());
        }
        return channels;
    }

    public TextChannel getTextChannelById(long id) {
        for (Guild guild : guilds) {
            TextChannel channel = guild.getTextChannelById(id);
            if (channel != null) {
                return channel;
            }
        }
        return null;
    }

    public TextChannel getTextChannelById(String id) {
        return getTextChannelById(Long.parseUnsignedLong(id));
    }

    public List<PrivateChannel> getPrivateChannels() {
        return new ArrayList<>(privateChannels.values());
    }

    public PrivateChannel getPrivateChannelById(long id) {
        for (PrivateChannel channel : privateChannels.values()) {
            if (channel.getIdLong() == id) {
                return channel;
            }
        }
        return null;
    }

    public List<Emote> getEmotes() {
        List<Emote> emotes = new ArrayList<>();
        for (Guild guild : guilds) {
            emotes.addAll(guild.getEmotes());
        }
        return emotes;
    }

    public Emote getEmoteById(long id) {
        for (Guild guild : guilds) {
            Emote emote = guild.getEmoteById(id);
            if (emote != null) {
                return emote;
            }
        }
        return null;
    }

    public Emote getEmoteById(String id) {
        return getEmoteById(Long.parseUnsignedLong(id));
    }

    // ~~~~~~~~~~~~~ listeners ~~~~~~~~~~~~~

    /** Listeners must implement EventListener (ListenerAdapter does). */
    public void addEventListener(Object... listeners) {
        for (Object listener : listeners) {
            if (!(listener instanceof EventListener)) {
                throw new IllegalArgumentException("Listener must implement EventListener");
            }
            this.listeners.add(listener);
        }
    }

    public void removeEventListener(Object... listeners) {
        for (Object listener : listeners) {
            this.listeners.remove(listener);
        }
    }

    public List<Object> getRegisteredListeners() {
        return Collections.unmodifiableList(new ArrayList<>(listeners));
    }

    // ~~~~~~~~~~~~~ stand-in: set up by the world loader, used by the in-memory Discord ~~~~~~~~~~~~~

    public void standinSetSelfUser(User self) {
        this.selfUser = self;
        knownUsers.put(self.getIdLong(), self);
    }

    public void standinAddGuild(Guild guild) {
        guilds.add(guild);
    }

    public void standinAddKnownUser(User user) {
        knownUsers.put(user.getIdLong(), user);
    }

    public void standinAddOtherGuildUser(User user) {
        standinAddKnownUser(user);
        otherGuildUsers.add(user);
    }

    /** Any user Discord knows (also ones that left the guild), or null. */
    public User standinKnownUser(long id) {
        return knownUsers.get(id);
    }

    public PrivateChannel getPrivateChannelOf(User user) {
        return privateChannels.get(user.getIdLong());
    }

    /** The DM channel with the user, opened on first use. */
    public PrivateChannel privateChannelWith(User user) {
        return privateChannels.computeIfAbsent(user.getIdLong(), id -> new PrivateChannel(user, Discord.nextId()));
    }

    @Override
    public String toString() {
        return "JDA:" + selfUser;
    }
}
