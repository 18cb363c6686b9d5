/*
 * Holds at most one pending link request per Minecraft player; the request starts from Discord and
 * the player confirms or denies it in game. The constructor replaces any older request for the
 * same player, stores itself in the static map, schedules a timeout and sends the prompt. Each
 * instance carries a random pid, so the timeout and close remove the map entry only while it still
 * belongs to this exact request. onConfirm checks guild membership and that neither side is
 * already linked before registering the link, and it runs those lookups off the main thread.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.verify.Verification;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.ChatColor;

public class ConfirmRequestDiscord {

    /**
     * Keyed by player UUID with one entry per player, so a new request always supersedes an older
     * one.
     */
    private static Map<UUID, ConfirmRequestDiscord> playerToRequest = new HashMap<>();

   public static boolean hasRequest(UUID playerId) {
        return playerToRequest.containsKey(playerId);
    }

    public static ConfirmRequestDiscord getRequest(UUID playerId) {
        return playerToRequest.get(playerId);
    }

    /**
     * Drops all pending requests without telling the players; their scheduled timeouts later find
     * no entry and do nothing.
     */
    public static void shutdown() {
       playerToRequest.clear();
    }

    private final Player player;
    private UUID playerId;
    private Member member;
    private User user;
    private long discordId;
    /**
     * Random id for each instance that tells this request apart from a later one for the same
     * player, since playerId alone is shared between them.
     */
    private UUID pid;

    public ConfirmRequestDiscord(Player player, Member member) {
        this.player = player;
        this.playerId = player.getUniqueId();
        this.member = member;
        this.user = member.getUser();
        this.discordId = user.getIdLong();
        this.pid = UUID.randomUUID();

        //replace pending request, if in-effect
        if (playerToRequest.containsKey(playerId)) {
            // Closing the old request first does not remove this one, because close checks the
            // stored pid; the put below then overwrites the entry.
            playerToRequest.get(playerId).close();
        }

        //add request to maps
        playerToRequest.put(playerId, this);

        //schedule timeout, on the main thread like every other use of the map
        Scheduler.runLater(() -> { //check still there
            // The delay is 20 times the configured timeout in seconds, so 30 seconds gives 600.
            // When it fires, the request is closed only if the entry still has this pid, so a
            // replacement made in the meantime keeps its own full timeout.
            if (playerToRequest.containsKey(playerId)) {
                ConfirmRequestDiscord request = playerToRequest.get(playerId);
                if (request.getPid().equals(pid)) {
                    //close
                    request.close();
                }
            }
        }, 20 * PluginConfig.getVerificationTimeout());

        //send request message
        sendRequestMessage();
    }

    private void sendRequestMessage() {
        int timeoutSeconds = PluginConfig.getVerificationTimeout();
        //if modernized server
        if (Plugin.supportsChatEvents()) {
            // Servers that support chat events get one interactive message naming the confirm and
            // deny commands; other servers get two plain lines instead.
            player.sendBungee(Locale.INFO_REQUEST.getWithUserConfirmDenyTime(ChatColor.GRAY, member, "/dlink confirm", "/dlink deny", timeoutSeconds));
        } else { //legacy
            Chat.info(player, Locale.INFO_REQUEST_LEGACY.fromMemberTime(member, timeoutSeconds));
            Chat.info(player, Locale.INFO_REQUEST_LEGACY_TIP.fromConfirmDenyTimeTip(timeoutSeconds));
        }
    }

    public UUID getPid() {
        return pid;
    }

    /**
     * Removes the request before telling the player it was rejected.
     */
    public void onCancel() {
        close();
        Chat.info(player, Locale.BOT_REQUEST_REJECT);
    }

    /**
     * The membership and link checks run asynchronously, while close at the end runs at once,
     * without waiting for their result.
     */
    public void onConfirm() {
        Scheduler.runAsync(() -> {
            //check still in guild
            if (DiscordLink.getGuild().isMember(user)) {
                //check player not linked
                LinkCache.getLink(playerId, (linkPlayer) -> {
                    // A player record that exists but is not linked still passes; linkedBefore
                    // notes that such a record existed and is handed to the new-link effect.
                    if (linkPlayer == null || !linkPlayer.isLinked()) {
                        //check user not linked
                        linkedBefore = linkPlayer != null;
                        LinkCache.getLink(discordId, (linkUser -> {
                            if (linkUser == null || !linkUser.isLinked()) {
                                // The player may have left during the asynchronous lookups, so the
                                // link is registered only while they are still online.
                                if (player.isOnline()) { //double check
                                    //schedule completion
                                    LinkCache.registerLink(new Link(playerId, discordId));
                                    Verification.playNewLinkEffect(member, player, linkedBefore);
                                }
                            } else { //discord already linked
                                //notify
                                Chat.warn(player, Locale.WARN_USER_ALREADY_LINKED.fromUser(user));
                            }
                        }));
                    } else { //player already linked
                        //notify
                        Chat.warn(player, Locale.WARN_PLAYER_ALREADY_LINKED.fromPlayer(player.getName()));
                    }
                });
            } else { //not in guild
                //notify
                Scheduler.run(() -> {
                    // The warning to the player is sent back on the main thread through
                    // Scheduler.run.
                    Chat.warn(player, Locale.WARN_USER_NOT_MEMBER);
                });
            }
        });
        this.close();
    }

    private boolean linkedBefore;

    /**
     * Removes the entry only if it is still this request, so closing a replaced request never
     * removes its successor.
     */
    public void close() {
        if (playerToRequest.containsKey(playerId)) {
            if (playerToRequest.get(playerId).getPid().equals(pid)) {
                playerToRequest.remove(player.getUniqueId());
            }
        }
    }

}
