/*
 * Syncs a linked player's Bukkit display name with their Discord guild member. The constructor
 * registers the listener and immediately syncs every player already online. Each join is synced
 * too. For a linked player who shares the guild, the nick mode is chosen and SpigotNickSync is
 * called. A player with no link instead has any stored mode removed when nick options are on.
 */
package com.pritalor.discordlink.nickname;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.nickname.nicksync.SpigotNickSync;
import com.pritalor.discordlink.util.config.nicknames.NickConfig;
import com.pritalor.discordlink.util.permissions.Permissions;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotNickNameListener implements Listener {

    /**
     * Read once when the class initializes. Every instance checks membership against this one
     * guild.
     */
    private static Guild guild = DiscordLink.getGuild();

    public SpigotNickNameListener() {
        JavaPlugin plugin = (JavaPlugin) DiscordLink.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        // Players who were online before the listener existed get synced here, since their join
        // event has already passed.
        for (Player player : Bukkit.getOnlinePlayers()) {
            syncNickname(player);
        }
    }

    /**
     * LOWEST priority makes this run before other handlers of the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        String name = player.getName();
        syncNickname(player);
        // Runs after the sync, so the player's name in the join message is replaced by the display
        // name just set.
        e.setJoinMessage(e.getJoinMessage().replace(name, player.getDisplayName()));
    }

    private void syncNickname(Player player) {
        UUID playerID = player.getUniqueId();
        Long discordID = AccountLinkBank.getDiscordID(playerID);
        if (discordID != null) {
            User user = DiscordUtil.getUser(discordID);
            // A user who does not share the guild has no member to sync from, so nothing changes
            // for them.
            if (user != null && user.getMutualGuilds().contains(guild)) {
                Member targetMember = guild.getMember(user);
                processSync(player, targetMember);
            }
        } else if (NickConfig.isAllowNickOptions() && NickCache.hasData(playerID)) {
            NickCache.deleteData(playerID);
        }
    }

    private void processSync(Player player, Member targetMember) {
        UUID playerID = player.getUniqueId();
        // With nick options on, a permitted player uses their stored mode, or the configured
        // default if none is stored. Others lose any stored mode and get the configured default.
        if (NickConfig.isAllowNickOptions()) {
            if (Permissions.hasNickOptions(player)) {
                SpigotNickSync.syncNick(player, targetMember, NickCache.hasData(playerID) ? NickCache.getMode(playerID) : NickConfig.getDefaultNickMode());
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
     * Used when nick options are off and for players without the options permission. Players with
     * the no-nick permission are skipped.
     */
    private void processDefault(Player player, Member targetMember) {
        if (!Permissions.isNoNick(player)) {
            SpigotNickSync.syncNick(player, targetMember, NickConfig.getDefaultNickMode());
        }
    }

}
