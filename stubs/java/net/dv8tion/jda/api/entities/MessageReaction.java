// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;

/** One emoji on a message and the users who reacted with it. */
public class MessageReaction {

    private final Message message;
    private final ReactionEmote emote;
    private final Set<Long> userIds = new CopyOnWriteArraySet<>();

    MessageReaction(Message message, ReactionEmote emote) {
        this.message = message;
        this.emote = emote;
    }

    public ReactionEmote getReactionEmote() {
        return emote;
    }

    public int getCount() {
        return userIds.size();
    }

    /** Whether the bot reacted with this emoji. */
    public boolean isSelf() {
        return userIds.contains(message.getJDA().getSelfUser().getIdLong());
    }

    public JDA getJDA() {
        return message.getJDA();
    }

    public long getMessageIdLong() {
        return message.getIdLong();
    }

    public String getMessageId() {
        return message.getId();
    }

    public MessageChannel getChannel() {
        return message.getChannel();
    }

    public TextChannel getTextChannel() {
        return message.getTextChannel();
    }

    public PrivateChannel getPrivateChannel() {
        return message.getPrivateChannel();
    }

    public Guild getGuild() {
        return message.isFromGuild() ? message.getGuild() : null;
    }

    /**
     * JDA returns a paginated ReactionPaginationAction fetched from Discord; here it is a plain
     * RestAction built from the stored ids, and an id with no user known to the stub is skipped,
     * so the list can be shorter than getCount().
     */
    public RestAction<List<User>> retrieveUsers() {
        return new RestAction<>(() -> {
            List<User> users = new ArrayList<>();
            for (long id : userIds) {
                User user = getJDA().standinKnownUser(id);
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        });
    }

    /** Removes the bot's own reaction. */
    public RestAction<Void> removeReaction() {
        return message.removeReaction(emote, getJDA().getSelfUser());
    }

    public RestAction<Void> removeReaction(User user) {
        return message.removeReaction(emote, user);
    }

    boolean standinAddUser(User user) {
        return userIds.add(user.getIdLong());
    }

    boolean standinRemoveUser(User user) {
        return userIds.remove(user.getIdLong());
    }

    @Override
    public String toString() {
        return "MR:(M:" + message.getId() + " / " + emote + ")";
    }

    /** The emoji of a reaction: a unicode emoji or a custom emote of a guild. */
    public static class ReactionEmote {

        private static final Pattern CUSTOM = Pattern.compile("^<?a?:?([\\w~]+):(\\d+)>?$");

        private final String name;
        private final Emote emote;

        private ReactionEmote(String name, Emote emote) {
            this.name = name;
            this.emote = emote;
        }

        public static ReactionEmote fromUnicode(String unicode, JDA jda) {
            return new ReactionEmote(unicode, null);
        }

        public static ReactionEmote fromCustom(Emote emote) {
            return new ReactionEmote(emote.getName(), emote);
        }

        /**
         * Reads what addReaction takes: the emoji itself, its code points ("U+2705"), or a custom
         * emote as "name:id". Unknown ones fail like Discord, with Unknown Emoji.
         */
        public static ReactionEmote parse(JDA jda, String code) {
            Matcher custom = CUSTOM.matcher(code);
            if (custom.matches()) {
                Emote emote = jda.getEmoteById(Long.parseUnsignedLong(custom.group(2)));
                if (emote == null) {
                    throw new ErrorResponseException(ErrorResponse.UNKNOWN_EMOJI);
                }
                return fromCustom(emote);
            }
            String unicode = code;
            if (code.regionMatches(true, 0, "U+", 0, 2)) {
                StringBuilder b = new StringBuilder();
                try {
                    // The case-insensitive split turns "U+1F44DU+1F3FB" into "1F44D" and "1F3FB",
                    // one code point each; a non-hex part raises NumberFormatException and a value
                    // above the Unicode range makes appendCodePoint throw, and both are
                    // IllegalArgumentException, so both end as Unknown Emoji.
                    for (String part : code.substring(2).split("(?i)U\\+")) {
                        b.appendCodePoint(Integer.parseInt(part, 16));
                    }
                } catch (IllegalArgumentException e) {
                    throw new ErrorResponseException(ErrorResponse.UNKNOWN_EMOJI);
                }
                unicode = b.toString();
            }
            // Any text made only of ASCII code points, such as "abc" or "U+41", is treated as an
            // unknown emoji here.
            if (unicode.codePoints().allMatch(c -> c < 128)) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_EMOJI);
            }
            return fromUnicode(unicode, jda);
        }

        public boolean isEmoji() {
            return emote == null;
        }

        public boolean isEmote() {
            return emote != null;
        }

        /** The unicode emoji, or the custom emote's name. */
        public String getName() {
            return name;
        }

        public String getEmoji() {
            if (isEmote()) {
                throw new IllegalStateException("Cannot get the emoji of a custom emote");
            }
            return name;
        }

        /** Like "U+2705", one "U+hex" per code point. */
        public String getAsCodepoints() {
            if (isEmote()) {
                throw new IllegalStateException("Cannot get the code points of a custom emote");
            }
            StringBuilder b = new StringBuilder();
            name.codePoints().forEach(c -> b.append("U+").append(Integer.toHexString(c)));
            return b.toString();
        }

        public Emote getEmote() {
            if (isEmoji()) {
                throw new IllegalStateException("Cannot get the emote of an emoji");
            }
            return emote;
        }

        public long getIdLong() {
            return getEmote().getIdLong();
        }

        public String getId() {
            return getEmote().getId();
        }

        /** What addReaction takes: the emoji, or "name:id". */
        public String getAsReactionCode() {
            return isEmoji() ? name : name + ":" + emote.getId();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ReactionEmote)) {
                return false;
            }
            ReactionEmote other = (ReactionEmote) o;
            if (isEmote() && other.isEmote()) {
                return emote.getIdLong() == other.emote.getIdLong();
            }
            return isEmoji() && other.isEmoji() && name.equals(other.name);
        }

        @Override
        public int hashCode() {
            return isEmote() ? Long.hashCode(emote.getIdLong()) : name.hashCode();
        }

        @Override
        public String toString() {
            return "RE:" + (isEmote() ? emote.toString() : getAsCodepoints());
        }
    }
}
