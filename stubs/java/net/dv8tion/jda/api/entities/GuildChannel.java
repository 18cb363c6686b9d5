// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;

/** A channel or category of a guild. */
public interface GuildChannel extends ISnowflake {

    Guild getGuild();

    JDA getJDA();

    String getName();

    ChannelType getType();

    /** The category holding this channel, or null. */
    Category getParent();

    AuditableRestAction<Void> delete();
}
