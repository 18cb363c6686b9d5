// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

/** Anything that can be mentioned in a message. */
public interface IMentionable extends ISnowflake {

    String getAsMention();
}
