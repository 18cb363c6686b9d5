// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

/** Anything with a Discord id. */
public interface ISnowflake {

    long getIdLong();

    default String getId() {
        return Long.toUnsignedString(getIdLong());
    }
}
