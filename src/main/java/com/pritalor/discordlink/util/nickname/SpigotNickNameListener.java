/*
 * On each Spigot join, copies the player's Minecraft name onto the nickname of their linked
 * Discord account in the plugin's guild. The constructor registers the listener with the server's
 * plugin manager, and the handler moves the lookup and Discord calls onto an async task.
 */
package com.pritalor.discordlink.util.nickname;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotNickNameListener implements Listener {

    /**
     * Set once at class initialisation, so every join checks membership in that same guild.
     */
    private static Guild guild = DiscordLink.getGuild();

    public SpigotNickNameListener() {
        JavaPlugin plugin = (JavaPlugin) DiscordLink.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (!Permissions.isNoNick(player)) {
            UUID playerID = player.getUniqueId();
            // Runs off the join event; a player with no linked Discord ID, no resolvable user, or
            // no membership in the guild is left untouched.
            Scheduler.runTaskAsync(() -> {
                Long discordID = AccountLinkBank.getDiscordID(playerID);
                if (discordID != null) {
                    User user = DiscordUtil.getUser(discordID);
                    if (user != null && user.getMutualGuilds().contains(guild)) {
                        Member targetMember = guild.getMember(user);
                        DiscordUtil.syncNickName(targetMember, player.getName());
                    }
                }
            });
        }
    }

}
