// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.requests.RestAction;

/** A Discord account. */
public class User implements IMentionable {

    private final JDA jda;
    private final long id;
    private final String name;
    private final String discriminator;
    private final String avatarId;
    private final boolean bot;
    private final boolean acceptsDms;

    /** Stand-in: made by the world loader. avatarId may be null (default avatar). */
    public User(JDA jda, long id, String name, String discriminator, String avatarId, boolean bot, boolean acceptsDms) {
        this.jda = jda;
        this.id = id;
        this.name = name;
        this.discriminator = discriminator;
        this.avatarId = avatarId;
        this.bot = bot;
        this.acceptsDms = acceptsDms;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public JDA getJDA() {
        return jda;
    }

    public String getName() {
        return name;
    }

    public String getDiscriminator() {
        return discriminator;
    }

    public String getAsTag() {
        return name + "#" + discriminator;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getAvatarUrl() {
        // This stub always gives a .png address, whereas JDA gives .gif for an animated avatar id
        // starting with "a_".
        return avatarId == null ? null : "https://cdn.discordapp.com/avatars/" + getId() + "/" + avatarId + ".png";
    }

    public String getDefaultAvatarUrl() {
        return "https://cdn.discordapp.com/embed/avatars/" + (Integer.parseInt(discriminator) % 5) + ".png";
    }

    public String getEffectiveAvatarUrl() {
        return avatarId == null ? getDefaultAvatarUrl() : getAvatarUrl();
    }

    public boolean isBot() {
        return bot;
    }

    public boolean isFake() {
        return false;
    }

    /** Stand-in: false when the user does not take DMs from server members. */
    public boolean acceptsDms() {
        return acceptsDms;
    }

    @Override
    public String getAsMention() {
        return "<@" + getId() + ">";
    }

    public List<Guild> getMutualGuilds() {
        List<Guild> mutual = new ArrayList<>();
        for (Guild guild : jda.getGuilds()) {
            if (guild.isMember(this)) {
                mutual.add(guild);
            }
        }
        return mutual;
    }

    public boolean hasPrivateChannel() {
        return jda.getPrivateChannelOf(this) != null;
    }

    public RestAction<PrivateChannel> openPrivateChannel() {
        if (equals(jda.getSelfUser())) {
            throw new UnsupportedOperationException("You cannot get a PrivateChannel with yourself (SelfUser)");
        }
        return new RestAction<>(() -> jda.privateChannelWith(this));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "U:" + name + "(" + getId() + ")";
    }
}
