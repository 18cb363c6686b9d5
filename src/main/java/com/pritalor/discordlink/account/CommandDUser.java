/*
 * Spigot command that, given a player name, reports which Discord account that player is linked
 * to. It turns away senders on cooldown, calls without an argument, and calls made before
 * AccountLinkBank has loaded. The profile lookup, link lookup and reply then run on an async task.
 * The cooldown is the shared CommandCooldown, so this command and the Discord-tag command hold
 * each other back.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.player.Profile;
import com.pritalor.discordlink.util.player.ProfileFetcher;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandDUser implements CommandExecutor {

    private CommandCooldown commandCooldown = CommandCooldown.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String name = sender.getName();
        if (!commandCooldown.isCooling(name)) {
            if (args.length > 0) {
                String targetPlayerName = args[0];
                if (AccountLinkBank.isDataLoaded()) {
                    Scheduler.runTaskAsync(() -> {
                        // Resolves the name to a profile off the main thread; null means no such
                        // player and gets the not-found reply.
                        Profile profile = ProfileFetcher.getProfile(targetPlayerName);
                        if (profile != null) {
                            UUID playerID = profile.getId();
                            Long discordID = AccountLinkBank.getDiscordID(playerID);
                            if (discordID != null) {
                                // The id stands in for the tag of a user the bot no longer sees.
                                User user = DiscordUtil.getUser(discordID);
                                String tag = user != null ? user.getAsTag() : String.valueOf(discordID);
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.LINK_MINECRAFT_LINKED_WITH.getFromPlayerAndDiscord(profile.getName(), tag));
                            } else {
                                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_PLAYER_NOT_LINKED.getFromPlayer(profile.getName()));

                            }
                        }else {
                            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_FOUND_CHECK.getFromPlayer(targetPlayerName) );
                        }
                        // Runs for linked, unlinked and unknown players alike, so every finished
                        // lookup puts the sender on cooldown.
                        commandCooldown.startCooldown(name);
                    });
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.FORMAT_M_DUSER.toString());
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(commandCooldown.getSecondsLeft(name)));
        }
        // Returning true keeps Bukkit from printing the command usage, since every path has
        // already replied.
        return true;
    }
}
