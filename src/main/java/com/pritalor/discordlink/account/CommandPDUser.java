/*
 * BungeeCord form of the Discord lookup by player name: it tells the sender which Discord account
 * a player is linked to. It uses the same cooldown, argument and data-loaded checks and the same
 * async lookup as the Spigot command. It also offers the names of online proxy players as
 * completions for the first argument.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.player.Profile;
import com.pritalor.discordlink.util.player.ProfileFetcher;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.TabExecutor;

public class CommandPDUser extends Command implements TabExecutor {

    /**
     * Cast from the plugin object DiscordLink holds; only the proxy player list needs it.
     */
    private Plugin plugin = (Plugin) DiscordLink.getPlugin();
    private CommandCooldown commandCooldown = CommandCooldown.getInstance();

    /**
     * The name passed in becomes the command name registered with the proxy.
     */
    public CommandPDUser(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String name = sender.getName();
        if (!commandCooldown.isCooling(name)) {
            if (args.length > 0) {
                String targetPlayerName = args[0];
                if (AccountLinkBank.isDataLoaded()) {
                    Scheduler.runTaskAsync(() -> {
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
                        // Started after every lookup that reaches the task, whatever it found.
                        commandCooldown.startCooldown(name);
                    });
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_NOT_LOADED.toString());
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.FORMAT_M_DUSER.toString());
            }
        } else {
            // Read from the shared map; if the entry ended after isCooling was checked,
            // getSecondsLeft gives 0.
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(commandCooldown.getSecondsLeft(name)));
        }
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
        // Only the first argument gets completions; later ones get an empty list.
        if (args.length == 1) {
            return getPlayerList();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Builds a fresh list on each call from every player connected to the proxy.
     */
    public List<String> getPlayerList(){
        List<String> playerNames = new ArrayList<>();
        for (ProxiedPlayer p : plugin.getProxy().getPlayers()) {
            playerNames.add(p.getName());
        }
        return playerNames;
    }

}
