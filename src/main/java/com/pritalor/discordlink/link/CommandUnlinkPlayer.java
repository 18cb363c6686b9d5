/*
 * Removes the account link for an online Minecraft player named in the first argument. The
 * player's UUID is looked up in the account link store inside an async scheduler task. A found
 * Discord ID is turned back into a JDA user, an unlink event is queued, the link is dropped and
 * the sender is told. If that user resolved, their verified role can also be taken away.
 * Permission, argument count, online status and loaded data are each checked first, and each
 * failure sends its own red reply.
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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandUnlinkPlayer implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (Permissions.canUnlink(sender)) {
            if (args.length > 0) {
                String targetName = args[0];
                // Bukkit.getPlayer only finds online players. An offline or unknown name therefore
                // ends with WARN_OFFLINE_LINK, and no link lookup happens.
                Player player = Bukkit.getPlayer(targetName);
                if (player != null) {
                    UUID playerID = player.getUniqueId();
                    // Nothing is scheduled until link data is loaded. Until then the sender gets
                    // WARN_DATA_NOT_LOADED instead.
                    if (AccountLinkBank.isDataLoaded()) {
                        Scheduler.runTaskAsync(() -> {
                            Long discordID = AccountLinkBank.getDiscordID(playerID);
                            if (discordID != null) {
                                // This may be null if the Discord user cannot be resolved. The
                                // event below is still queued with whatever came back, and the
                                // link is still removed.
                                User user = DiscordUtil.getUser(discordID);
                                // Only queued through the non-async runTask. The unlink and the
                                // reply continue in this task without waiting for it.
                                Scheduler.runTask(() -> EventManager.callUnlink(playerID, user));
                                AccountLinkBank.unlinkPlayer(playerID);
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_UNLINK_PLAYER.getFromPlayer(player.getName()));
                                // Role removal needs a resolved user to get its tag from. It also
                                // needs the verified-role config flag and linking to be enabled.
                                if (user != null && PluginConfig.isAddVerifiedRole() && DiscordLink.isLinkingEnabled()) {
                                    DiscordUtil.removeVerifiedRole(user.getAsTag());
                                }
                            } else {
                                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_PLAYER_NOT_LINKED.getFromPlayer(player.getName()));
                            }
                        });

                    } else {
                        ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_OFFLINE_LINK.getFromPlayer(targetName));
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.FORMAT_UNLINK_PLAYER.toString());
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
        }
        // Always true, so Bukkit never shows usage text. Every branch has already replied through
        // ChatUtil.
        return true;
    }

}
