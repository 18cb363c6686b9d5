/*
 * Handles a Discord member's accept or reject reaction to a request to link a Minecraft player to
 * their Discord account. open posts the request, registers the message for reactions and schedules
 * an automatic close once the configured timeout passes. onAccept runs asynchronously and checks
 * three things in order: the user is a guild member, the player's UUID has no active link, and the
 * Discord user ID has no active link. A new Link is registered only if all three checks pass and
 * the player is still online. Each outcome posts a channel message and then calls closeAfter(10).
 */
package com.pritalor.discordlink.verify.minecraft;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.interaction.ReactInteraction;
import com.pritalor.discordlink.verify.Verification;
import com.pritalor.discordlink.verify.VerifyCooldown;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;

public class ConfirmRequestMinecraft extends ReactInteraction {

    private Player player;
    private UUID playerId;

    public ConfirmRequestMinecraft(Player player, Member member) {
        super(member, false);
        this.player = player;
        this.playerId = player.getUniqueId();
        // Constructed only for its constructor's effect on this player's UUID; the instance is not
        // kept.
        new VerifyCooldown(playerId);
    }

    @Override
    protected void open() {
        super.open();
        channel.info(Locale.BOT_REQUEST.fromPlayerTime(player.getName(), PluginConfig.getVerificationTimeout()), message -> {
            initReactionMessage(message);
            Scheduler.runLaterAsync(() -> {
                // Closes only if no reaction arrived and the interaction was not transferred; the
                // delay is 20 times the timeout, so a timeout of 30 gives 600.
                if (!response && !transferred) {
                    close();
                }
            }, 20 * PluginConfig.getVerificationTimeout());
        });
    }

    @Override
    protected void onAccept() {
        Scheduler.runAsync(() -> {
            if (DiscordLink.getGuild().isMember(user)) {

                // if player already linked, error
                LinkCache.getLink(playerId, (link) -> {

                    if (link != null && link.isLinked()) {
                        channel.warn(Locale.BOT_WARN_PLAYER_ALREADY_LINKED.fromPlayer(player.getName()));
                        closeAfter(10);
                    } else {
                        // A link record that exists but is not active marks a player linked
                        // before; the flag is passed on to the link effect.
                        boolean linkedBefore = link != null;
                        // if current discord already linked, error
                        LinkCache.getLink(userId, (linkUser) -> {
                            if (linkUser != null && linkUser.isLinked()) {
                                channel.warn(Locale.BOT_WARN_ALREADY_LINKED.fromPlayer(MinecraftServer.getPlayerName(linkUser.getMinecraftId(), "")));
                            } else {
                                // Online status is checked last because the player may have left
                                // during the asynchronous lookups.
                                if (player.isOnline()) {
                                    LinkCache.registerLink(new Link(playerId, userId));
                                    channel.info(Locale.BOT_REQUEST_CONFIRM.fromMember(member));
                                    Verification.playNewLinkEffect(member, player, linkedBefore);
                                } else {
                                    channel.warn(Locale.BOT_WARN_PLAYER_OFFLINE.toString());
                                }
                            }
                            // Runs on every branch of the user check, whether the account was
                            // taken, the link was made or the player was offline.
                            closeAfter(10);
                        });
                    }

                });

            } else {
                channel.warn(Locale.BOT_WARN_USER_NOT_MEMBER.toString());
                closeAfter(10);
            }
        });
    }

    @Override
    protected void onReject() {
        channel.info(Locale.BOT_REQUEST_REJECT.toString());
        closeAfter(10);
    }


}
