// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.exceptions.InsufficientPermissionException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;
import net.dv8tion.jda.api.requests.restaction.ChannelAction;

import standin.discord.Discord;

/** A channel category of the guild. */
public class Category implements GuildChannel {

    private final Guild guild;
    private final long id;
    private final String name;

    /** Stand-in: made by the world loader and by createCategory. */
    public Category(Guild guild, long id, String name) {
        this.guild = guild;
        this.id = id;
        this.name = name;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    @Override
    public JDA getJDA() {
        return guild.getJDA();
    }

    @Override
    public ChannelType getType() {
        return ChannelType.CATEGORY;
    }

    @Override
    public Category getParent() {
        return null;
    }

    public List<TextChannel> getTextChannels() {
        // Channels come in the guild's list order, where JDA sorts them by position.
        List<TextChannel> channels = new ArrayList<>();
        for (TextChannel channel : guild.getTextChannels()) {
            if (equals(channel.getParent())) {
                channels.add(channel);
            }
        }
        return channels;
    }

    public List<GuildChannel> getChannels() {
        return new ArrayList<>(getTextChannels());
    }

    public ChannelAction<TextChannel> createTextChannel(String name) {
        return guild.createTextChannel(name, this);
    }

    /** Deletes the category; its channels stay, outside any category. */
    @Override
    public AuditableRestAction<Void> delete() {
        // Only the guild-wide permission is checked here; JDA checks MANAGE_CHANNEL on this
        // category itself, so the category's permission overrides count.
        if (!guild.getSelfMember().hasPermission(Permission.MANAGE_CHANNEL)) {
            throw new InsufficientPermissionException(Permission.MANAGE_CHANNEL);
        }
        return new AuditableRestAction<>(() -> {
            if (!guild.standinRemove(this)) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_CHANNEL);
            }
            Discord.print("[bot deletes category " + name + "] (id " + getId() + ")");
            return null;
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "GC:" + name + "(" + getId() + ")";
    }
}
