/*
 * Lets a permitted sender on the BungeeCord proxy remove the link of an online player named in the
 * first argument. The player is found through the proxy on the command thread; an async task then
 * looks up the linked Discord id, schedules the unlink event, deletes the link, reports success
 * and, if the Discord user resolves and the verified role and linking are both enabled, removes
 * that role.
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
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

public class CommandPUnlinkPlayer extends Command {

    private Plugin plugin;

    public CommandPUnlinkPlayer(String name, String perm) {
        super(name, perm);
        // The plugin object must be a BungeeCord Plugin, since getProxy is used to find the target
        // player.
        this.plugin = (Plugin) DiscordLink.getPlugin();
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (Permissions.canUnlink(sender)) {
            if (args.length > 0) {
                String targetName = args[0];
                // Only online players are found this way; an offline or unknown name gets the
                // offline warning.
                ProxiedPlayer player = plugin.getProxy().getPlayer(targetName);
                if (player != null) {
                    UUID playerID = player.getUniqueId();
                    if (AccountLinkBank.isDataLoaded()) {
                        Scheduler.runTaskAsync(() -> {
                            Long discordID = AccountLinkBank.getDiscordID(playerID);
                            if (discordID != null) {
                                // May be null when the linked id no longer resolves to a Discord
                                // user; the event and the unlink still proceed.
                                User user = DiscordUtil.getUser(discordID);
                                Scheduler.runTask(() -> EventManager.callUnlink(playerID, user));
                                AccountLinkBank.unlinkPlayer(playerID);
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_UNLINK_PLAYER.getFromPlayer(player.getName()));
                                // A null user skips the role removal, because the call needs the
                                // user's tag.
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
    }

}
