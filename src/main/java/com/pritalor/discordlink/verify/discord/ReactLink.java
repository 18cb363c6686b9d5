/*
 * Runs the Discord side of linking after a user reacts with the link emote. In the channel opened
 * by the BotInteraction base, it asks for a Minecraft name and checks both that player and the
 * user. If all checks pass, it sends the player an in-game ConfirmRequestDiscord and starts the
 * user's verify cooldown. Two concurrent static maps register the interaction by channel and by
 * reacting user, the listener routes channel messages to onMessage, and clear removes both
 * entries. waitingForInput is set once a prompt is sent and unset as soon as a reply is taken, so
 * only one reply is processed per prompt.
 */
package com.pritalor.discordlink.verify.discord;

import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.interaction.BotInteraction;
import com.pritalor.discordlink.verify.VerifyCooldown;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.User;

public class ReactLink extends BotInteraction {

    /**
     * Lets the message listener find the interaction for a channel id.
     */
    private static Map<Long, ReactLink> channelToReactLink = new ConcurrentHashMap<>();
    public static boolean hasReactLink(long channelId) {
        return channelToReactLink.containsKey(channelId);
    }
    public static ReactLink getReactLink(long channelId) {
        return channelToReactLink.get(channelId);
    }

    private static Map<Long, ReactLink> reactorToReactLink = new ConcurrentHashMap<>();

    /**
     * True only after the bot's prompt has been sent; replies that arrive earlier are ignored.
     */
    private boolean waitingForInput = false;

    public ReactLink(Member reactor) {
        super(reactor);
    }

    @Override
    protected void open() {
        super.open();
        // A cooling user is shown the remaining time, and the interaction closes after the 10
        // passed to closeAfter.
        if (!VerifyCooldown.isCooling(userId)) {
            LinkCache.getLink(userId, (link -> {
                // Only users with no link record, or an unlinked one, are registered in the maps
                // and prompted.
                if (link == null || !link.isLinked()) {
                    // Registering before the prompt is sent lets replies be routed here, but they
                    // are ignored until the send callback sets the flag.
                    channelToReactLink.put(channelId, this);
                    reactorToReactLink.put(userId, this);
                    channel.info(Locale.BOT_REQUEST_PROMP.toString(), (botMessage) -> {
                        waitingForInput = true;
                    });
                } else {
                    channel.warn(Locale.BOT_WARN_ALREADY_LINKED.fromPlayer(MinecraftServer.getPlayerName(link.getMinecraftId(), "")));
                    closeAfter(10);
                }
            }));
        } else {
            channel.warn(Locale.BOT_WARN_REQUEST_COOLING.fromTime(VerifyCooldown.getCoolDuration(userId)));
            closeAfter(10);
        }
    }

    public void onMessage(User sender, Message message) {
        // Every message in the channel touches the interaction, bot messages included, before the
        // filtering to the reacting user.
        touch();
        if (!sender.isBot() && !sender.isFake()) {
            if (sender.getIdLong() == userId) {
                if (waitingForInput) {
                    // Cleared before the asynchronous checks so that a second message sent while
                    // they run is not processed too.
                    waitingForInput = false;
                    String messageText = message.getContentRaw();
                    String[] split = messageText.split(" ");
                    // Only the first space-separated word is used as the player name, e.g. "Steve
                    // please" looks up "Steve".
                    String targetName = split[0];
                    // Player lookup and the permission check run on the main thread.
                    Scheduler.run(() -> {
                        Player player = MinecraftServer.getPlayer(targetName);
                        if (player != null) {
                            if (Permissions.canLink(player)) {
                                UUID playerId = player.getUniqueId();
                                Link cachedLink = LinkCache.getCachedLink(playerId);
                                // The player side is checked only against the cache, while the
                                // user's link is fetched again through getLink instead of reusing
                                // the result from open.
                                if (cachedLink == null || !cachedLink.isLinked()) {
                                    LinkCache.getLink(userId, (link -> {
                                        if (link == null || !link.isLinked()) {
                                            Scheduler.runAsync(() -> {
                                                // The member is fetched asynchronously; the request
                                                // and cooldown are then created back on the main
                                                // thread.
                                                Member member = DiscordUtil.getMember(user);
                                                if (member != null) {
                                                    Scheduler.run(() -> {
                                                       // Creating the request sends the in-game prompt and
                                                       // replaces any pending request for that player.
                                                       new ConfirmRequestDiscord(player, member);
                                                       new VerifyCooldown(userId);
                                                       channel.info(Locale.BOT_SUCCESS_REQUEST_SENT.fromPlayer(player.getName()));
                                                       clear();
                                                       closeAfter(10);
                                                    });
                                                } else {
                                                    channel.warn(Locale.BOT_WARN_USER_NOT_MEMBER.toString(), (botMessage -> {
                                                        waitingForInput = true;
                                                    }));
                                                    clear();
                                                    closeAfter(10);
                                                }
                                            });
                                        } else {
                                            channel.warn(Locale.BOT_WARN_ALREADY_LINKED.fromPlayer(MinecraftServer.getPlayerName(link.getMinecraftId(), "")));
                                            clear();
                                            closeAfter(10);
                                        }
                                    }));
                                } else { //player already linked
                                    // Recoverable failures re-send the prompt and set
                                    // waitingForInput again, so the user can try another name
                                    // without reacting again.
                                    channel.warn(Locale.BOT_WARN_PLAYER_ALREADY_LINKED.fromPlayer(player.getName()) + "\n\n" + Locale.BOT_WARN_REQUEST_PROMP, (botMessage) -> {
                                        waitingForInput = true;
                                    });
                                }
                            } else { //player lacks permission to link
                                channel.warn(Locale.BOT_WARN_PLAYER_CANT_LINK.fromPlayer(player.getName()) + "\n\n" + Locale.BOT_WARN_REQUEST_PROMP, (botMessage) -> {
                                    waitingForInput = true;
                                });
                            }
                        } else { //can't find player
                            channel.warn(Locale.BOT_WARN_PLAYER_NOT_FOUND.fromPlayer(targetName) + "\n\n" + Locale.BOT_WARN_REQUEST_PROMP, (botMessage) -> {
                                waitingForInput = true;
                            });
                        }
                    });

                }
            }
        }
    }

    @Override
    protected void onTransfer() {
        super.onTransfer();
        clear();
    }

    @Override
    protected void close() {
        super.close();
        clear();
    }

    /**
     * Removing both ids stops the maps from routing further messages to this interaction.
     */
    private void clear() {
        reactorToReactLink.remove(userId);
        channelToReactLink.remove(channelId);
    }

}
