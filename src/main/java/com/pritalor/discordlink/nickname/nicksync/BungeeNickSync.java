/*
 * Applies a player's nickname mode on a BungeeCord proxy, either pushing the Minecraft name onto
 * the Discord member through DiscordUtil or setting the proxied player's display name from the
 * Discord tag. syncPlayer sets a given display name on a player found by UUID on this proxy.
 */
package com.pritalor.discordlink.nickname.nicksync;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.nickname.NicknameMode;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeNickSync {

    private static Plugin plugin = (Plugin) DiscordLink.getPlugin();

    public static void syncNick(ProxiedPlayer player, Member member, NicknameMode mode) {
        if (mode == NicknameMode.NONE) return;
        try {
            if (mode == NicknameMode.MINECRAFT) {
                DiscordUtil.syncNickName(member, player.getName());
            } else {
                User user = member.getUser();
                // FULL_DISCORD uses the whole tag, and any other mode keeps only the text before
                // the first '#', so "Name#1234" becomes "Name".
                String discordName = mode == NicknameMode.FULL_DISCORD ? user.getAsTag() : user.getAsTag().split("#")[0];
                player.setDisplayName(discordName);
            }
        } catch (Exception e) {
            // Any exception, such as one from the Discord call, is printed and swallowed so the
            // caller carries on.
            e.printStackTrace();
        }
    }

    public static void syncPlayer(UUID playerID, String discordName) {
        ProxiedPlayer player = plugin.getProxy().getPlayer(playerID);
        // A player who isn't connected to this proxy gives null and is skipped.
        if (player != null) {
            player.setDisplayName(discordName);
        }
    }

}
