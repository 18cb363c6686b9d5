// Stand-in world loader for the in-memory Discord (not a real library): builds the JDA from the world file.
package standin.discord;

import java.awt.Color;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Category;
import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

/**
 * Reads the world file's {@code bot} and {@code guild} sections:
 * <pre>
 * bot: {name: exampleBot, prefix: "!", online: true, user: 200000000000000000}
 * guild:
 *   id: 100000000000000000          # also the id of the @everyone role
 *   name: Example Guild
 *   owner: 200000000000000009       # user id
 *   roles:    [{id, name, position, color: "#rrggbb", permissions: [MANAGE_ROLES, ...], managed, booster}]
 *   members:  [{id, name, discriminator: "1234", nickname, avatar, bot, dms, status, roles: [name or id], boosted: DAYS_AGO}]
 *   categories: [{id, name}]
 *   channels: [{id, name, category: NAME}]
 *   emotes:   [{id, name, animated}]
 * </pre>
 */
public final class DiscordWorld {

    private DiscordWorld() {
    }

    public static JDA build(Map<String, Object> bot, Map<String, Object> guildSection) {
        JDA jda = new JDA();
        Guild guild = new Guild(jda, id(guildSection.get("id")), str(guildSection.get("name"), "Guild"));
        jda.standinAddGuild(guild);

        boolean hasPublic = false;
        for (Map<String, Object> r : maps(guildSection.get("roles"))) {
            long roleId = id(r.get("id"));
            hasPublic |= roleId == guild.getIdLong();
            Role role = new Role(guild, roleId, str(r.get("name"), "role"), num(r.get("position"), 0),
                    color(r.get("color")), permissions(r.get("permissions")), bool(r.get("managed"), false)
                    || bool(r.get("booster"), false));
            guild.standinAdd(role);
            if (bool(r.get("booster"), false)) {
                guild.standinSetBoostRole(role);
            }
        }
        // Discord gives every guild an @everyone role whose id is the guild id. When the file
        // lists none, one is added here with position 0, the default colour and a fixed set of
        // basic permissions.
        if (!hasPublic) {
            guild.standinAdd(new Role(guild, guild.getIdLong(), "@everyone", 0, Role.DEFAULT_COLOR_RAW,
                    Permission.getRaw(Permission.VIEW_CHANNEL, Permission.MESSAGE_WRITE, Permission.MESSAGE_HISTORY,
                            Permission.MESSAGE_ADD_REACTION, Permission.MESSAGE_EMBED_LINKS, Permission.NICKNAME_CHANGE), false));
        }

        OffsetDateTime now = OffsetDateTime.now();
        for (Map<String, Object> m : maps(guildSection.get("members"))) {
            String discriminator = m.get("discriminator") instanceof Number
                    ? String.format("%04d", ((Number) m.get("discriminator")).intValue())
                    : str(m.get("discriminator"), "0001");
            User user = new User(jda, id(m.get("id")), str(m.get("name"), "user"), discriminator,
                    (String) m.get("avatar"), bool(m.get("bot"), false), bool(m.get("dms"), true));
            jda.standinAddKnownUser(user);
            // A boosted value counts days back from load time. For example, boosted: 3 gives a
            // boost date three days before now, so the date moves with each run.
            OffsetDateTime boosted = m.get("boosted") == null ? null
                    : now.minusDays(num(m.get("boosted"), 0));
            OnlineStatus status = OnlineStatus.fromKey(str(m.get("status"), "online"));
            Member member = new Member(guild, user, (String) m.get("nickname"), boosted,
                    status == OnlineStatus.UNKNOWN ? OnlineStatus.ONLINE : status);
            for (Object r : list(m.get("roles"))) {
                Role role = role(guild, r);
                if (role == null) {
                    throw new IllegalArgumentException("world file: member " + user.getName() + " has unknown role " + r);
                }
                member.standinAddRole(role);
            }
            guild.standinAdd(member);
        }
        guild.standinSetOwner(id(guildSection.getOrDefault("owner", 0L)));
        // bot.other users: {id, name, discriminator} of a guild the bot shares with them that is not this one.
        for (Map<String, Object> m : maps(bot.get("other users"))) {
            jda.standinAddOtherGuildUser(new User(jda, id(m.get("id")), str(m.get("name"), "user"),
                    str(m.get("discriminator"), "0001"), null, false, true));
        }

        for (Map<String, Object> c : maps(guildSection.get("categories"))) {
            guild.standinAdd(new Category(guild, id(c.get("id")), str(c.get("name"), "category")));
        }
        for (Map<String, Object> c : maps(guildSection.get("channels"))) {
            Category parent = null;
            if (c.get("category") != null) {
                List<Category> found = guild.getCategoriesByName(String.valueOf(c.get("category")), true);
                if (found.isEmpty()) {
                    throw new IllegalArgumentException("world file: channel " + c.get("name") + " has unknown category " + c.get("category"));
                }
                parent = found.get(0);
            }
            guild.standinAdd(new TextChannel(guild, id(c.get("id")), str(c.get("name"), "channel"), parent));
        }
        for (Map<String, Object> e : maps(guildSection.get("emotes"))) {
            guild.standinAdd(new Emote(guild, id(e.get("id")), str(e.get("name"), "emote"), bool(e.get("animated"), false)));
        }

        // The bot's own account: bot.user (an id of guild.members), else the member named like the bot.
        User self = null;
        if (bot.get("user") != null) {
            self = jda.standinKnownUser(id(bot.get("user")));
        }
        if (self == null) {
            for (Member member : guild.getMembers()) {
                // Every bot member whose name matches the bot's name, ignoring case, is checked,
                // so the last such member in the list wins.
                if (member.getUser().isBot() && member.getUser().getName().equalsIgnoreCase(str(bot.get("name"), ""))) {
                    self = member.getUser();
                }
            }
        }
        if (self == null) {
            throw new IllegalArgumentException("world file: no guild member for the bot (bot.user)");
        }
        jda.standinSetSelfUser(self);
        return jda;
    }

    /** A role by id or by name (a leading @ is ignored). */
    public static Role role(Guild guild, Object nameOrId) {
        if (nameOrId instanceof Number) {
            return guild.getRoleById(((Number) nameOrId).longValue());
        }
        String s = String.valueOf(nameOrId).trim();
        if (s.matches("\\d{6,20}")) {
            Role role = guild.getRoleById(s);
            if (role != null) {
                return role;
            }
        }
        List<Role> found = guild.getRolesByName(s, true);
        if (found.isEmpty() && s.startsWith("@")) {
            found = guild.getRolesByName(s.substring(1), true);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    // ~~~~~~~~~~~~~ YAML values ~~~~~~~~~~~~~

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (Object item : list(value)) {
            if (item instanceof Map) {
                maps.add((Map<String, Object>) item);
            }
        }
        return maps;
    }

    static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    static long id(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            throw new IllegalArgumentException("world file: an id is missing");
        }
        return Long.parseUnsignedLong(String.valueOf(value).trim());
    }

    static int num(Object value, int otherwise) {
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? otherwise : Integer.parseInt(String.valueOf(value).trim());
    }

    static String str(Object value, String otherwise) {
        return value == null ? otherwise : String.valueOf(value);
    }

    static boolean bool(Object value, boolean otherwise) {
        return value instanceof Boolean ? (Boolean) value
                : value == null ? otherwise : Boolean.parseBoolean(String.valueOf(value));
    }

    static int color(Object value) {
        if (value == null) {
            return Role.DEFAULT_COLOR_RAW;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Color.decode(String.valueOf(value).trim()).getRGB() & 0xFFFFFF;
    }

    static long permissions(Object value) {
        long raw = 0;
        for (Object name : list(value)) {
            raw |= Permission.valueOf(String.valueOf(name).trim().toUpperCase()).getRawValue();
        }
        return raw;
    }
}
