// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.hooks;

import net.dv8tion.jda.api.events.GenericEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRemoveEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleAddEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleRemoveEvent;
import net.dv8tion.jda.api.events.guild.member.update.GuildMemberUpdateBoostTimeEvent;
import net.dv8tion.jda.api.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.api.events.message.guild.react.GuildMessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.events.message.priv.react.PrivateMessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;

/** Hands each event to the matching onXxx method; subclasses override the ones they want. */
public abstract class ListenerAdapter implements EventListener {

    public void onGenericEvent(GenericEvent event) {
    }

    public void onGuildMessageReceived(GuildMessageReceivedEvent event) {
    }

    public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {
    }

    public void onMessageReactionAdd(MessageReactionAddEvent event) {
    }

    public void onGuildMessageReactionAdd(GuildMessageReactionAddEvent event) {
    }

    public void onPrivateMessageReactionAdd(PrivateMessageReactionAddEvent event) {
    }

    public void onGuildMemberRoleAdd(GuildMemberRoleAddEvent event) {
    }

    public void onGuildMemberRoleRemove(GuildMemberRoleRemoveEvent event) {
    }

    public void onGuildMemberUpdateBoostTime(GuildMemberUpdateBoostTimeEvent event) {
    }

    public void onGuildMemberRemove(GuildMemberRemoveEvent event) {
    }

    @Override
    public void onEvent(GenericEvent event) {
        onGenericEvent(event);
        // Each event reaches at most one of the nine specific handlers here, and any other event
        // type gets only onGenericEvent; JDA's ListenerAdapter has a handler for every event type
        // and also calls the handlers of the event's parent groups, such as
        // onGenericGuildMessageReaction.
        if (event instanceof GuildMessageReceivedEvent) {
            onGuildMessageReceived((GuildMessageReceivedEvent) event);
        } else if (event instanceof PrivateMessageReceivedEvent) {
            onPrivateMessageReceived((PrivateMessageReceivedEvent) event);
        } else if (event instanceof MessageReactionAddEvent) {
            onMessageReactionAdd((MessageReactionAddEvent) event);
        } else if (event instanceof GuildMessageReactionAddEvent) {
            onGuildMessageReactionAdd((GuildMessageReactionAddEvent) event);
        } else if (event instanceof PrivateMessageReactionAddEvent) {
            onPrivateMessageReactionAdd((PrivateMessageReactionAddEvent) event);
        } else if (event instanceof GuildMemberRoleAddEvent) {
            onGuildMemberRoleAdd((GuildMemberRoleAddEvent) event);
        } else if (event instanceof GuildMemberRoleRemoveEvent) {
            onGuildMemberRoleRemove((GuildMemberRoleRemoveEvent) event);
        } else if (event instanceof GuildMemberUpdateBoostTimeEvent) {
            onGuildMemberUpdateBoostTime((GuildMemberUpdateBoostTimeEvent) event);
        } else if (event instanceof GuildMemberRemoveEvent) {
            onGuildMemberRemove((GuildMemberRemoveEvent) event);
        }
    }
}
