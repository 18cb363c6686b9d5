/*
 * Represents a pending request to link a Minecraft player to a Discord user. Constructing one has
 * three effects: it registers the request in PendingLinkRequests, replacing any earlier one for
 * that user. It schedules that entry's expiry. It also sends the user a confirmation message by
 * private channel. The remaining methods are plain getters.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

public class LinkRequest {

    private final UUID playerID;
    private final String playerName;
    private final User discordUser;
    private final boolean noNick;
    /**
     * A random per-request ID. The expiry task uses it to tell this request apart from a later
     * request for the same user.
     */
    private final UUID pid = UUID.randomUUID();

    public LinkRequest(UUID playerID, String playerName, User discordUser, boolean noNick) {
        this.playerID = playerID;
        this.playerName = playerName;
        this.discordUser = discordUser;
        this.noNick = noNick;
        PendingLinkRequests.register(this);
        // Runs after a delay of 20 * 60 = 1200 scheduler units. The entry is deleted only if the
        // map still holds this exact request. If a newer request for the same user has replaced
        // it, the pids differ and the newer one is kept.
        Scheduler.runTaskLater(() -> {
            LinkRequest linkRequest = PendingLinkRequests.getLinkRequest(discordUser);
            if (linkRequest != null && linkRequest.getPid().equals(pid)) {
                PendingLinkRequests.delete(discordUser);
            }
        }, 20 * 60);
        // Called last, after registration and the expiry task are already in place.
        sendConfirmationMessage();
    }

    private void sendConfirmationMessage() {
        // Opening the channel and sending are both queued JDA actions. The message therefore goes
        // out later, and the constructor does not wait for it.
        discordUser.openPrivateChannel().queue((channel) -> {
            channel.sendMessage(Message.BOT_LINK_REQUEST.getMultiLinedFromPlayerAndDiscord(playerName, discordUser.getName())).queue();
        });
    }

    public UUID getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public User getDiscordUser() {
        return discordUser;
    }

    public boolean isNoNick() {
        return noNick;
    }

    public UUID getPid() {
        return pid;
    }
}
