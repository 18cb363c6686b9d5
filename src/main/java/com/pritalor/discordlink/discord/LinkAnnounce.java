/*
 * Posts an embed to the configured broadcast channel when a Discord member links a Minecraft
 * account. The embed shows the member, a localized title and description, and a player thumbnail
 * when avatars are enabled. The channel is static state set by load, which runs from the
 * constructor and from reload; the static onLink checks only that field.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.util.DiscordUtil;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.User;

/**
 * The embed for a new link in the `Link broadcast.Discord channel`; nothing is sent when that
 * channel is not found.
 */
public class LinkAnnounce {

    /**
     * Null until the constructor or reload has run, and also when the configured channel cannot be
     * resolved.
     */
    private static MessageChannel channel;

    public LinkAnnounce() {
        load();
    }

    private static void load() {
        channel = DiscordUtil.getGuildChannel(PluginConfig.getBroadcastChannel());
    }

    public static void onLink(Member member, Player player) {
        if (channel != null) {
            User user = member.getUser();
            EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
            embedBuilder.setAuthor(member.getEffectiveName(), null, user.getAvatarUrl());
            embedBuilder.setTitle(Locale.BOT_ACCOUNT_LINKED.toString());
            embedBuilder.setDescription(Locale.BOT_NEW_LINK_BROADCAST.fromPlayerMember(player.getName(), member));
            if (PluginConfig.isAvatarsEnabled()) {
                // The template takes %uuid% and %name% placeholders; replaceAll reads them as
                // regex patterns, which match literally since they hold no special characters.
                embedBuilder.setThumbnail(PluginConfig.getAvatarThumbnailUrl()
                        .replaceAll("%uuid%", player.getUniqueId().toString())
                        .replaceAll("%name%", player.getName()));
            }
            channel.sendMessage(embedBuilder.build()).queue();
        }
    }

    public static void reload() {
        load();
    }
}
