/*
 * Runs the Discord side of unlinking after a user reacts with the unlink emote. open checks that
 * the user has an active link and, if so, sends a prompt that the ReactInteraction base turns into
 * a reaction message leading to onAccept or onReject; without a link it warns and closes.
 * Accepting re-checks the link, then unlinks through the player variant when the Minecraft player
 * is online and the link-only variant otherwise, and reports success once that completes.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.link.Unlink;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.util.interaction.ReactInteraction;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;

public class ReactUnlink extends ReactInteraction {

    public ReactUnlink(Member member) {
        super(member);
    }

    @Override
    public void open(){
        super.open();
        //send confirm message and init interaction
        LinkCache.getLink(userId, (link) -> {
            if (link != null && link.isLinked()) {
                // The prompt message itself becomes the reaction message that the accept and
                // reject reactions are placed on.
                channel.info(Locale.BOT_UNLINK_PROMP.toString(), (message) -> {
                    initReactionMessage(message);
                });
            } else {
                channel.warn(Locale.BOT_WARN_NOT_LINKED.toString());
                closeAfter(10);
            }
        });
    }

    @Override
    protected void onAccept() {
        // The link is fetched again at accept time; if it is no longer active, the user is warned
        // instead.
        LinkCache.getLink(userId, (link) -> {
            if (link != null && link.isLinked()) {
                UUID playerId = link.getMinecraftId();
                // An online player goes through the player variant of processUnlink, and an
                // offline one goes through the link only.
                Player player = MinecraftServer.getPlayer(playerId);
                if (player != null) {
                    Unlink.processUnlink(player, link, () -> {
                        // The success message is sent only after a private channel with the user
                        // has opened, yet it is written to the interaction's own channel.
                        user.openPrivateChannel().queue((privateChannel -> {
                            channel.info(Locale.BOT_SUCCESS_UNLINK.toString());
                            closeAfter(10);
                        }));
                    });
                } else {
                    Unlink.processUnlink(link, () -> {
                        user.openPrivateChannel().queue((privateChannel -> {
                            channel.info(Locale.BOT_SUCCESS_UNLINK.toString());
                            closeAfter(10);
                        }));
                    });
                }
            } else {
                channel.warn(Locale.BOT_WARN_NOT_LINKED.toString());
                closeAfter(10);
            }
        });

    }

    @Override
    protected void onReject() {
        channel.info(Locale.BOT_SUCCESS_UNLINK_CANCEL.toString());
        closeAfter(10);
    }

}
