package com.pritalor.discordlink.verify;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.discord.LinkAnnounce;
import com.pritalor.discordlink.integration.PlaceholderUtil;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.sync.SyncManager;

import java.awt.Color;
import java.util.Random;
import java.util.regex.Matcher;

import net.dv8tion.jda.api.entities.Member;

/**
 * What follows a confirmed link, from either side.
 */
public class Verification {

    private static final Random RANDOM = new Random();

    /**
     * Called on the main thread once the link is registered. Order: message or broadcast,
     * firework, Discord announcement, placeholders, sync, then the first-link commands, which run
     * only when the player never had a link before.
     */
    public static void playNewLinkEffect(Member member, Player player, boolean linkedBefore) {
        if (PluginConfig.isBroadcastMinecraft()) {
            String broadcast = Locale.MISC_NEW_LINK_BROADCAST.fromPlayerMember(player.getName(), member);
            for (Player onlinePlayer : MinecraftServer.getOnlinePlayers()) {
                Chat.message(onlinePlayer, broadcast);
            }
        } else {
            Chat.message(player, Locale.SUCCESS_ACCOUNT_LINKED.fromMember(member));
        }

        if (PluginConfig.isLinkFireworkEnable()) {
            // A null colour is configured as RANDOM.
            Color color = PluginConfig.getLinkFireworkColor();
            Color fade = PluginConfig.getLinkFireworkFade();
            Plugin.playLinkFirework(player, color != null ? color : randomColor(), fade != null ? fade : randomColor());
        }

        LinkAnnounce.onLink(member, player);
        PlaceholderUtil.cacheOnLink(player.getUniqueId(), member);

        SyncManager.processSync(player);

        if (!linkedBefore) {
            for (String firstLinkCommand : PluginConfig.getFirstLinkCommands()) {
                MinecraftServer.dispatchCommand(firstLinkCommand.replaceAll("%player%", Matcher.quoteReplacement(player.getName())));
            }
        }
    }

    private static Color randomColor() {
        return new Color(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

}
