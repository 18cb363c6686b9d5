// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.exceptions.InsufficientPermissionException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;

import standin.discord.Discord;

/** A text channel of the guild, maybe inside a category. */
public class TextChannel extends MessageChannel implements GuildChannel, IMentionable {

    private final Guild guild;
    private volatile Category parent;

    /** Stand-in: made by the world loader and by createTextChannel. */
    public TextChannel(Guild guild, long id, String name, Category parent) {
        super(guild.getJDA(), id, name);
        this.guild = guild;
        this.parent = parent;
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    @Override
    public Category getParent() {
        return parent;
    }

    @Override
    public ChannelType getType() {
        return ChannelType.TEXT;
    }

    @Override
    public String getAsMention() {
        return "<#" + getId() + ">";
    }

    /** Whether the bot may send messages here. */
    public boolean canTalk() {
        // JDA's canTalk needs both MESSAGE_READ and MESSAGE_WRITE, with channel overrides applied;
        // this stub checks only the guild-wide MESSAGE_WRITE of the bot's member.
        Member self = guild.getSelfMember();
        return self != null && self.hasPermission(Permission.MESSAGE_WRITE);
    }

    @Override
    public AuditableRestAction<Void> delete() {
        if (!guild.getSelfMember().hasPermission(Permission.MANAGE_CHANNEL)) {
            throw new InsufficientPermissionException(Permission.MANAGE_CHANNEL);
        }
        return new AuditableRestAction<>(() -> {
            if (!guild.standinRemove(this)) {
                throw new ErrorResponseException(ErrorResponse.UNKNOWN_CHANNEL);
            }
            Discord.print("[bot deletes channel #" + getName() + "] (id " + getId() + ")");
            return null;
        });
    }

    public RestAction<Void> clearReactionsById(long messageId) {
        if (!canManageMessages()) {
            throw new InsufficientPermissionException(Permission.MESSAGE_MANAGE);
        }
        return new RestAction<>(() -> {
            find(messageId).standinClearReactions();
            return null;
        });
    }

    public RestAction<Void> clearReactionsById(String messageId) {
        return clearReactionsById(Long.parseUnsignedLong(messageId));
    }

    @Override
    protected String label(User author) {
        return "#" + getName();
    }

    @Override
    protected void checkSend() {
        if (!canTalk()) {
            throw new InsufficientPermissionException(Permission.MESSAGE_WRITE);
        }
    }

    @Override
    protected void checkDeliverable() {
        if (guild.getTextChannelById(getIdLong()) == null) {
            throw new ErrorResponseException(ErrorResponse.UNKNOWN_CHANNEL);
        }
    }

    @Override
    protected boolean canManageMessages() {
        Member self = guild.getSelfMember();
        return self != null && self.hasPermission(Permission.MESSAGE_MANAGE);
    }

    /** Stand-in: when its category is deleted. */
    public void standinSetParent(Category parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return "TC:" + getName() + "(" + getId() + ")";
    }
}
