/*
 * Handles the Bukkit command by which a player asks to link their Minecraft account to a Discord
 * account. onCommand runs the quick checks on the command thread (player sender, linking enabled,
 * no cooldown, an argument, link data loaded), then moves the account lookup to an async task.
 * processLink, run from that task, resolves the Discord user and creates a LinkRequest. The
 * cooldown is the LinkCooldown singleton keyed by player name, so it is shared with any other
 * command that uses that instance.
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

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDLink implements CommandExecutor {

    private LinkCooldown linkCooldown;

    public CommandDLink() {
        linkCooldown = LinkCooldown.getInstance();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A sender that is not a player, such as the console, gets no reply; the method still
        // returns true so Bukkit prints no usage text.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (DiscordLink.isLinkingEnabled()) {
                String name = player.getName();
                UUID playerID = player.getUniqueId();
                if (!linkCooldown.isCooling(name)) {
                    if (args.length > 0) {
                        String tag = DiscordUtil.extractTag(args, 0);
                        if (AccountLinkBank.isDataLoaded()) {
                            Scheduler.runTaskAsync(() -> {
                                // Null means this player has no linked Discord account yet; only
                                // then does linking go ahead.
                                Long discordID = AccountLinkBank.getDiscordID(playerID);
                                if (discordID == null) {
                                    processLink(player, tag);
                                } else {
                                    User user = DiscordUtil.getUser(discordID);
                                    // If the linked Discord id no longer resolves to a user, the
                                    // warning shows the literal text "null" as the tag.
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
        return true;
    }

    private void processLink(Player player, String discordTag) {
        String name = player.getName();
        UUID playerID = player.getUniqueId();
        // The "#" test only rules out a bare name; JDA's getUserByTag throws
        // IllegalArgumentException for a tag it cannot parse, which the catch turns into the
        // format warning.
        if (discordTag.contains("#")) { //discord tag
            try {
                User user = DiscordLink.getJDA().getUserByTag(discordTag);
                if (user != null) { //gotten discord user
                    // A Discord user already linked to some Minecraft account is refused; only a
                    // request that gets past this check starts the cooldown, so a wrong or taken
                    // tag leaves the player free to retry at once.
                    if (!AccountLinkBank.hasLinkedMinecraft(user.getIdLong())) {
                        //valid linking, continue
                        linkCooldown.startCooldown(name);
                        boolean noName = Permissions.isNoNick(player);
                        new LinkRequest(playerID, name, user, noName);
                        ChatUtil.sendTo(player, ChatColor.BLUE + Message.SUCCESS_REQUEST_SENT.getFromDiscordTag(user.getAsTag()));
                        // The 60 is a fixed figure in the message, not read from the request.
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
