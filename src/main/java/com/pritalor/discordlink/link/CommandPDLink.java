/*
 * Lets a player on a BungeeCord proxy request a link between their Minecraft account and a Discord
 * account. execute runs the quick checks (player sender, linking enabled, no cooldown, an
 * argument, link data loaded) on the command thread, then an async task looks up whether the
 * player is already linked and, if not, processLink resolves the Discord user by tag and creates a
 * LinkRequest. The cooldown comes from the LinkCooldown singleton and is keyed by player name, not
 * UUID.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandPDLink extends Command {

    private LinkCooldown linkCooldown;

    public CommandPDLink(String name) {
        super(name);
        linkCooldown = LinkCooldown.getInstance();
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Console and other non-player senders get no reply at all.
        if (sender instanceof ProxiedPlayer) {
            ProxiedPlayer player = (ProxiedPlayer) sender;
            if (DiscordLink.isLinkingEnabled()) {
                String name = player.getName();
                UUID playerID = player.getUniqueId();
                // While cooling, the player is told how many seconds remain, as reported by
                // LinkCooldown.
                if (!linkCooldown.isCooling(name)) {
                    if (args.length > 0) {
                        String tag = DiscordUtil.extractTag(args, 0);
                        if (AccountLinkBank.isDataLoaded()) {
                            // Everything inside runs off the command thread, including processLink
                            // and the chat replies it sends.
                            Scheduler.runTaskAsync(() -> {
                                Long discordID = AccountLinkBank.getDiscordID(playerID);
                                if (discordID == null) {
                                    processLink(player, tag);
                                } else {
                                    User user = DiscordUtil.getUser(discordID);
                                    // An id that no longer resolves to a Discord user is shown as
                                    // the text "null".
                                    String tagExact = user != null ? user.getAsTag() : "null";
                                    ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_ALREADY_LINKED.getFromDiscordTag(tagExact));
                                }
                            });
                        } else {
                            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                        }
                    } else {
                        ChatUtil.sendTo(player, ChatColor.RED + Message.FORMAT_DLINK.toString());
                    }
                } else {
                    ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(linkCooldown.getSecondsLeft(name)));
                }
            } else {
                ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_LINKING_DISABLED.toString());
            }
        }
    }

    private void processLink(ProxiedPlayer player, String discordTag) {
        String name = player.getName();
        UUID playerID = player.getUniqueId();
        // A value without "#" is rejected before any lookup; one with "#" that JDA still cannot
        // parse as a tag makes getUserByTag throw IllegalArgumentException, caught below.
        if (discordTag.contains("#")) { //discord tag
            try {
                User user = DiscordLink.getJDA().getUserByTag(discordTag);
                if (user != null) { //gotten discord user
                    // Refuses a Discord account already tied to another Minecraft account; the
                    // cooldown starts only once a request is actually created, so failed attempts
                    // do not lock the player out.
                    if (!AccountLinkBank.hasLinkedMinecraft(user.getIdLong())) {
                        //valid linking, continue
                        linkCooldown.startCooldown(name);
                        boolean noName = Permissions.isNoNick(player);
                        new LinkRequest(playerID, name, user, noName);
                        ChatUtil.sendTo(player, ChatColor.BLUE + Message.SUCCESS_REQUEST_SENT.getFromDiscordTag(user.getAsTag()));
                        // The 60 seconds shown here is a constant in the message, independent of
                        // the request.
                        ChatUtil.sendTo(player, ChatColor.GRAY + Message.STATUS_REQUEST_TIME.getFromSeconds(60));
                    } else {
                        ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_ANOTHER_LINKED.getFromDiscordTag(user.getAsTag()));
                    }
                } else { //unable to get user
                    ChatUtil.sendTo(player, Message.WARN_DISCORD_USER_NOT_FOUND.getColoredFromDiscordTag(discordTag, "&c"));
                }
            } catch (IllegalArgumentException illegal) {
                ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_TAG_FORMAT.toString());
            }
        } else { //no discriminator
            ChatUtil.sendTo(player, ChatColor.RED + Message.WARN_NO_DISCRIMINATOR.toString());
        }
    }

}
