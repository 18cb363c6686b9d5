/*
 * Removes the account link for a Discord user named in the command arguments. The arguments become
 * a tag, and the tag becomes a JDA user. That user's ID is then looked up in the account link
 * store inside an async scheduler task. When a link is found, an unlink event is queued, the link
 * is dropped, the sender is told, and the verified role may be removed. Each failed check along
 * the way sends its own red message and stops there.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.PluginConfig;
import com.pritalor.discordlink.util.event.EventManager;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandUnlinkDiscord implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (Permissions.canUnlink(sender)) {
            if (args.length > 0) {
                // The tag is built from the arguments starting at index 0. The same tag string is
                // reused in every reply and for role removal.
                String targetTag = DiscordUtil.extractTag(args, 0);
                User user = DiscordUtil.getUser(targetTag);
                // A tag that resolves to no user gets the same "not linked" reply as a user who
                // has no link.
                if (user != null) {
                    long discordID = user.getIdLong();
                    // The lookup only starts once link data is loaded. Until then the sender gets
                    // WARN_DATA_NOT_LOADED and nothing is scheduled.
                    if (AccountLinkBank.isDataLoaded()) {
                        Scheduler.runTaskAsync(() -> {
                            UUID playerID = AccountLinkBank.getPlayerID(discordID);
                            if (playerID != null) {
                                // The event goes through runTask, not the async variant. It is
                                // only queued here, while the unlink and the reply carry on in
                                // this task.
                                Scheduler.runTask(() -> EventManager.callUnlink(playerID, user));
                                AccountLinkBank.unlinkDiscord(discordID);
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_UNLINK_DISCORD.getFromDiscordTag(targetTag));
                                // The role is only removed when linking is enabled and the config
                                // asks for a verified role.
                                if (DiscordLink.isLinkingEnabled() && PluginConfig.isAddVerifiedRole()) {
                                    DiscordUtil.removeVerifiedRole(targetTag);
                                }
                            } else {
                                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DISCORD_NOT_LINKED.getFromDiscordTag(targetTag));
                            }
                        });

                    } else {
                        ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DISCORD_NOT_LINKED.getFromDiscordTag(targetTag));
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.FORMAT_UNLINK_DISCORD.toString());
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
        }
        // Always returns true, so Bukkit never prints the command's usage text. Every outcome is
        // reported through ChatUtil instead.
        return true;
    }

}
