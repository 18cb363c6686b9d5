/*
 * Syncs a linked player's nickname with their Discord guild member when they log in through the
 * BungeeCord proxy. The constructor registers the listener with the proxy's plugin manager. On
 * login, the player's Discord ID is read from the account link store. If the user shares the
 * guild, the nick mode is chosen and BungeeNickSync is called. A player with no link instead has
 * any stored nick mode removed when nick options are on.
 */
package com.pritalor.discordlink.nickname;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.nickname.nicksync.BungeeNickSync;
import com.pritalor.discordlink.util.config.nicknames.NickConfig;
import com.pritalor.discordlink.util.permissions.Permissions;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class BungeeNickNameListener implements Listener {

    /**
     * Read once when the class initializes. Every instance compares users against this one guild.
     */
    private static Guild guild = DiscordLink.getGuild();

    public BungeeNickNameListener() {
        Plugin plugin = (Plugin) DiscordLink.getPlugin();
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    public void onPostLogin(PostLoginEvent e) {
        ProxiedPlayer player = e.getPlayer();
        UUID playerID = player.getUniqueId();
        Long discordID = AccountLinkBank.getDiscordID(playerID);
        if (discordID != null) {
            User user = DiscordUtil.getUser(discordID);
            // Only a user who shares the guild has a member to sync. Anyone else is skipped with
            // no change.
            if (user != null && user.getMutualGuilds().contains(guild)) {
                Member targetMember = guild.getMember(user);
                processSync(player, targetMember);
            }
        } else if (NickConfig.isAllowNickOptions() && NickCache.hasData(playerID)) {
            NickCache.deleteData(playerID);
        }
    }

    private void processSync(ProxiedPlayer player, Member targetMember) {
        UUID playerID = player.getUniqueId();
        // With nick options on, a player who has the permission uses their stored mode, or the
        // configured default if none is stored. Everyone else loses any stored mode and gets the configured default.
        if (NickConfig.isAllowNickOptions()) {
            if (Permissions.hasNickOptions(player)) {
                BungeeNickSync.syncNick(player, targetMember, NickCache.hasData(playerID) ? NickCache.getMode(playerID) : NickConfig.getDefaultNickMode());
            } else {
                if (NickCache.hasData(playerID)) {
                    NickCache.deleteData(playerID);
                }
                processDefault(player, targetMember);
            }
        } else {
            processDefault(player, targetMember);
        }
    }

    /**
     * Used both when nick options are off and for players without the options permission.
     */
    private void processDefault(ProxiedPlayer player, Member targetMember) {
        // A player with the no-nick permission is left untouched, and no sync runs for them.
        if (!Permissions.isNoNick(player)) {
            BungeeNickSync.syncNick(player, targetMember, NickConfig.getDefaultNickMode());
        }
    }

}
