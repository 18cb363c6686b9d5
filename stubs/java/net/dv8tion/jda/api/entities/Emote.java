// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.JDA;

/** A custom emoji of a guild. */
public class Emote implements IMentionable {

    private final Guild guild;
    private final long id;
    private final String name;
    private final boolean animated;

    /** Stand-in: made by the world loader. */
    public Emote(Guild guild, long id, String name, boolean animated) {
        this.guild = guild;
        this.id = id;
        this.name = name;
        this.animated = animated;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Guild getGuild() {
        return guild;
    }

    /**
     * The JDA comes through the guild here, while JDA's own emotes keep the JDA themselves and may
     * have a null guild.
     */
    public JDA getJDA() {
        return guild.getJDA();
    }

    public boolean isAnimated() {
        return animated;
    }

    public String getImageUrl() {
        return "https://cdn.discordapp.com/emojis/" + getId() + (animated ? ".gif" : ".png");
    }

    @Override
    public String getAsMention() {
        return (animated ? "<a:" : "<:") + name + ":" + getId() + ">";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emote && ((Emote) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "E:" + name + "(" + getId() + ")";
    }
}
