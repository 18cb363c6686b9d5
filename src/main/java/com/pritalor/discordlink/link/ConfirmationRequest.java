/*
 * Runs a Discord direct-message confirmation for linking a Minecraft player to a guild member. The
 * constructor closes any open request for the same player, registers the new one, schedules its
 * expiry, starts a cooldown and sends the prompt asynchronously. Once the prompt arrives it is
 * indexed by message ID, so reaction code can find the request through isReactionMessage and
 * getRequest. onConfirm and onCancel act at most once per request and each schedules close.
 * onConfirm checks guild membership and both sides of any existing link before onValidConfirm
 * registers the link, announces it, syncs roles and runs configured commands.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.discord.LinkAnnounce;
import com.pritalor.discordlink.discord.SendDiscord;
import com.pritalor.discordlink.util.Cooldown;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class ConfirmationRequest {

    /**
     * Reactions added under the prompt as the accept and reject choices.
     */
    public static final String ACCEPT_EMOTE = "U+2705";
    public static final String REJECT_EMOTE = "U+274c";

    /**
     * Presence in this map is what isCooling reports; each Cooldown removes its own entry through
     * its callback when its countdown of 10 ends.
     */
    private static Map<UUID, Cooldown> playerToCooldown = new ConcurrentHashMap<>();
    /**
     * Holds at most one live request per player. close only removes an entry whose pid matches, so
     * an older request closing late cannot evict a newer one.
     */
    private static Map<UUID, ConfirmationRequest> playerToRequest = new ConcurrentHashMap<>();
    /**
     * Filled only after Discord returns the sent prompt, so a request is not reachable by message
     * ID before then.
     */
    private static Map<Long, ConfirmationRequest> messageToRequest = new ConcurrentHashMap<>();

    public static boolean isCooling(UUID playerID) {
        return playerToCooldown.containsKey(playerID);
    }

    /**
     * Precondition: call only while isCooling is true, otherwise get returns null and getCountdown
     * throws NullPointerException.
     */
    public static int getCoolDuration(UUID playerID) {
        return playerToCooldown.get(playerID).getCountdown();
    }

    public static boolean isReactionMessage(long messageID) {
        return messageToRequest.containsKey(messageID);
    }

    public static ConfirmationRequest getRequest(long messageID) {
        return messageToRequest.get(messageID);
    }

    public static void shutdown() {
        if (playerToRequest.size() > 0) {
            // close() removes the request from the map, so iterate over a copy
            for (ConfirmationRequest request : new ArrayList<>(playerToRequest.values())) {
                request.close();
            }
            // Sleeps one second after closing the requests so their queued delete and
            // channel-close actions can go out before the maps are cleared; interruption is
            // ignored.
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (Exception e) {
            }
        }
        playerToCooldown.clear();
        playerToRequest.clear();
        messageToRequest.clear();
    }

    private Player player;
    private UUID playerID;
    private Member member;
    private User user;
    private long discordID;
    private String discordTag;

    /**
     * Random identity of this request, used by the expiry task and close to tell it apart from a
     * later request for the same player.
     */
    private UUID pid;
    private PrivateChannel channel;
    private long reactMessageID;
    /**
     * Every message this request sent into the DM, deleted together by clearMessages.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Set by the first answer; onConfirm and onCancel both check it, so only the first reaction is
     * acted on.
     */
    private boolean response;

    /**
     * True when a link record existed for the player but was not linked, which skips the
     * first-link commands.
     */
    private boolean linkedBefore;

    public ConfirmationRequest(Player player, Member member) {
        this.player = player;
        this.playerID = player.getUniqueId();
        this.member = member;
        this.user = member.getUser();
        this.discordID = user.getIdLong();
        this.discordTag = user.getAsTag();
        this.pid = UUID.randomUUID();
        this.reactMessageID = 0;
        this.response = false;

        // A previous open request for this player is closed first, deleting its messages, before
        // this one takes its slot.
        if (playerToRequest.containsKey(playerID)) {
            playerToRequest.get(playerID).close();
        }
        playerToRequest.put(playerID, this);
        // Expiry after a delay of 60 * 100: the task closes the request only if the slot still
        // holds this pid, so a replaced or already closed request is left alone.
        Scheduler.runLaterAsync(() -> {
            if (playerToRequest.containsKey(playerID)) {
                ConfirmationRequest request = playerToRequest.get(playerID);
                if (request.getPid().equals(pid)) {
                    request.close();
                }
            }
        }, (60 * 100));
        // Each new request restarts the cooldown with a countdown of 10.
        playerToCooldown.put(playerID, new Cooldown(() -> playerToCooldown.remove(playerID), 10));
        sendRequestMessage();
    }

    private void sendRequestMessage() {
        Scheduler.runAsync(() -> {
            member.getUser().openPrivateChannel().queue(channel -> {
                SendDiscord.info(channel, Locale.BOT_REQUEST.fromPlayerAndLines(player.getName()), message -> {
                    // Until this runs, channel is null, so sendWarning and sendSuccess do nothing
                    // and the prompt cannot be matched to a reaction.
                    Scheduler.run(() -> {
                        this.channel = channel;
                        this.reactMessageID = message.getIdLong();
                        messageToRequest.put(reactMessageID, this);
                        this.messages.add(message);
                    });
                    message.addReaction(ACCEPT_EMOTE).queue();
                    message.addReaction(REJECT_EMOTE).queue();
                });
            });
        });
    }

    public UUID getPid() {
        return pid;
    }

    /**
     * Queues deletion of each tracked message and forgets them; called before answering so the
     * prompt disappears.
     */
    private void clearMessages() {
        for (Message message : messages) {
            message.delete().queue();
        }
        messages.clear();
    }

    public void onCancel() {
        if (!response) {
            response = true;
            clearMessages();
            sendSuccess(Locale.BOT_REQUEST_REJECT.toString());
            // The reject reply stays visible until close runs after the delay of 200 and deletes
            // it with clearMessages.
            Scheduler.runLater(() -> close(), 200);
        }
    }

    public void onConfirm() {
        if (!response) {
            response = true;
            clearMessages();
            // Checks in order: guild membership, an existing live link for the player, then one
            // for the Discord user. The first failing check sends a warning and stops.
            Scheduler.runAsync(() -> {
                if (DiscordLink.getGuild().isMember(user)) {
                    LinkCache.getLink(playerID, linkPlayer -> {
                        if (linkPlayer != null && linkPlayer.isLinked()) {
                            sendWarning(Locale.BOT_WARN_PLAYER_ALREADY_LINKED.fromPlayer(player.getName()));
                        } else {
                            // Reaching here means the player has no live link; a non-null record
                            // means an earlier link that is no longer active, so linkedBefore
                            // becomes true.
                            linkedBefore = linkPlayer != null;
                            LinkCache.getLink(discordID, linkUser -> {
                                if (linkUser != null && linkUser.isLinked()) {
                                    sendWarning(Locale.BOT_WARN_USER_ALREADY_LINKED.toString());
                                } else {
                                    // The player must still be online because onValidConfirm uses
                                    // their location and sends them messages.
                                    if (player.isOnline()) {
                                        onValidConfirm();
                                    } else {
                                        sendWarning(Locale.BOT_WARN_PLAYER_OFFLINE.toString());
                                    }
                                }
                            });
                        }
                    });
                } else {
                    sendWarning(Locale.BOT_WARN_USER_NOT_MEMBER.toString());
                }
            });
            // Close is scheduled without waiting for the async checks; when it runs it deletes
            // whatever replies were sent by then.
            Scheduler.runLater(() -> close(), 200);
        }
    }

    /**
     * processSync looks the link up in LinkCache, so it runs after registerLink; the configured
     * commands run last.
     */
    private void onValidConfirm() {

        //to user
        sendSuccess(Locale.BOT_REQUEST_CONFIRM.fromUser(discordTag));

        //firework
        if (PluginConfig.isLinkFireworkEnable()) {
            spawnFirework(player.getLocation());
        }

        //announce
        LinkAnnounce.onLink(member, player);
        // With broadcast on, every online player, the linker included, gets the broadcast;
        // otherwise only the linker gets the success message.
        if (PluginConfig.isBroadcastMinecraft()) {
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                onlinePlayer.sendMessage(Locale.MISC_NEW_LINK_BROADCAST.fromPlayerUser(player.getName(), user.getAsTag()));
            }
        } else {
            player.sendMessage(Locale.SUCCESS_ACCOUNT_LINKED.fromUser(discordTag));
        }

        //create link
        LinkCache.registerLink(new Link(playerID, discordID));

        //sync
        SyncListener.processSync(player);

        //commands
        if (!linkedBefore) {
            // Commands run as the console with each %player% replaced by the player's name;
            // first-link commands run before the per-link ones.
            for (String firstLinkCommand : PluginConfig.getFirstLinkCommands()) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), firstLinkCommand.replaceAll("%player%", player.getName()));
            }
        }
        for (String linkCommand : PluginConfig.getLinkCommands()) {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), linkCommand.replaceAll("%player%", player.getName()));
        }

    }

    /**
     * Spawns one firework at power 1; a null configured colour or fade is replaced by a random
     * colour.
     */
    private static void spawnFirework(Location location) {
        Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.setPower(1);
        //color
        Color color = PluginConfig.getLinkFireworkColor();
        if (color == null) {
            color = DiscordUtil.getRandomColor();
        }
        Color fade = PluginConfig.getLinkFireworkFade();
        if (fade == null) {
            fade = DiscordUtil.getRandomColor();
        }
        //meta details
        meta.addEffect(FireworkEffect.builder().withColor(color).withFade(fade).withTrail().withFlicker().build());
        firework.setFireworkMeta(meta);
    }

    /**
     * Always deletes its messages and drops its message index entry, but releases the player slot
     * and closes the DM channel only while the slot still holds this request's pid.
     */
    public void close() {
        clearMessages();
        if (playerToRequest.containsKey(playerID) && playerToRequest.get(playerID).getPid().equals(pid)) {
            if (channel != null) {
                channel.close().queue();
            }
            playerToRequest.remove(player.getUniqueId());
        }
        messageToRequest.remove(reactMessageID);
    }

    private void sendWarning(String s) {
        if (channel != null) {
            // Replies are dropped while channel is still null, that is before the prompt was sent;
            // sent replies join messages so close deletes them.
            SendDiscord.warn(channel, s, message -> messages.add(message));
        }
    }

    private void sendSuccess(String s) {
        if (channel != null) {
            SendDiscord.info(channel, s, message -> messages.add(message));
        }
    }

}
