/*
 * Keeps Minecraft-side state in step with Discord events and resolves link confirmations. A role
 * added to or removed from a member resyncs that member at once. A deleted role resyncs every
 * online player inside Scheduler.run, since one deletion can touch anyone. Reactions on private
 * messages are matched against pending ConfirmationRequest messages and confirm or cancel them.
 * The constructor registers the listener with JDA.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.link.ConfirmationRequest;
import com.pritalor.discordlink.link.SyncListener;
import com.pritalor.discordlink.util.Scheduler;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleAddEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleRemoveEvent;
import net.dv8tion.jda.api.events.message.priv.react.PrivateMessageReactionAddEvent;
import net.dv8tion.jda.api.events.role.RoleDeleteEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DiscordListener extends ListenerAdapter {

    private JDA jda;

    public DiscordListener() {
        this.jda = DiscordLink.getJDA();
        jda.addEventListener(this);
    }

    @Override
    public void onRoleDelete(RoleDeleteEvent e) {
        // The loop over online players is handed to Scheduler.run instead of running on the JDA
        // event thread that delivered the deletion.
        Scheduler.run(() -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                SyncListener.processSync(player);
            }
        });
        super.onRoleDelete(e);
    }

    @Override
    public void onGuildMemberRoleAdd(GuildMemberRoleAddEvent e) {
        SyncListener.processSync(e.getMember());
        super.onGuildMemberRoleAdd(e);
    }

    @Override
    public void onGuildMemberRoleRemove(GuildMemberRoleRemoveEvent e) {
        SyncListener.processSync(e.getMember());
        super.onGuildMemberRoleRemove(e);
    }

    @Override
    public void onPrivateMessageReactionAdd(PrivateMessageReactionAddEvent e) {
        //Confirmation Request
        long messageID = e.getMessageIdLong();
        long userID = e.getUserIdLong();

        // Reactions the bot itself places are skipped so they never count as an answer.
        if (userID != jda.getSelfUser().getIdLong()) {
            // A custom emote has no codepoints and matches neither answer.
            String reactionString = e.getReactionEmote().isEmoji() ? e.getReactionEmote().getAsCodepoints() : "";
            // isReactionMessage is checked before getRequest, so reactions on any other private
            // message are ignored.
            if (ConfirmationRequest.isReactionMessage(messageID)) {
                ConfirmationRequest request = ConfirmationRequest.getRequest(messageID);
                // Any emoji other than the two answers leaves the request pending.
                if (reactionString.equals(ConfirmationRequest.ACCEPT_EMOTE)) {
                    request.onConfirm();
                } else if (reactionString.equals(ConfirmationRequest.REJECT_EMOTE)) {
                    request.onCancel();
                }
            }
        }
        super.onPrivateMessageReactionAdd(e);
    }
}
