// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

/** Kinds of channel in the in-memory Discord. */
public enum ChannelType {
    TEXT, PRIVATE, CATEGORY;

    public boolean isGuild() {
        return this != PRIVATE;
    }
}
