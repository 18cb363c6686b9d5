/*
 * Lets a permitted sender on the BungeeCord proxy remove the link of a Discord account given as
 * the first argument. The Discord user is resolved on the command thread; the link lookup and
 * removal run in an async task, which schedules the unlink event, deletes the link, reports
 * success and, when linking and the verified role are both enabled, removes that role.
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
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandPUnlinkDiscord extends Command {

    public CommandPUnlinkDiscord(String name, String perm) {
        // The permission also goes to BungeeCord's Command, and execute checks
        // Permissions.canUnlink again itself.
        super(name, perm);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (Permissions.canUnlink(sender)) {
            if (args.length > 0) {
                String targetTag = DiscordUtil.extractTag(args, 0);
                User user = DiscordUtil.getUser(targetTag);
                // A name or tag that resolves to no Discord user is reported with the same
                // not-linked message as an unlinked account.
                if (user != null) {
                    long discordID = user.getIdLong();
                    if (AccountLinkBank.isDataLoaded()) {
                        Scheduler.runTaskAsync(() -> {
                            UUID playerID = AccountLinkBank.getPlayerID(discordID);
                            if (playerID != null) {
                                // The unlink event is handed to Scheduler.runTask instead of being
                                // called from this async task; nothing from the event feeds into
                                // the removal that follows.
                                Scheduler.runTask(() -> EventManager.callUnlink(playerID, user));
                                AccountLinkBank.unlinkDiscord(discordID);
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_UNLINK_DISCORD.getFromDiscordTag(targetTag));
                                if (DiscordLink.isLinkingEnabled() && PluginConfig.isAddVerifiedRole()) {
                                    // Uses the text the sender typed, not user.getAsTag().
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
    }

}
