/*
 * Keeps Discord member data for linked players in MemberCache and feeds it to the plugin's
 * placeholders. Start, join and link fill the cache, while start and link also push per-player
 * placeholders. Quit drops only the cached member, and unlink drops both. Member counts are pushed
 * separately as global placeholders.
 */
package com.pritalor.discordlink.integration;

import com.pritalor.discordlink.common.placeholder.GlobalPlaceholders;
import com.pritalor.discordlink.common.placeholder.MemberCache;
import com.pritalor.discordlink.common.placeholder.MemberData;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;

import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;

public class PlaceholderUtil {

    public static void cacheMemberCount(int online, int members) {
        MemberCache.setOnlineCount(online);
        MemberCache.setMemberCount(members);
        Plugin.cacheGlobalPlaceholders(new GlobalPlaceholders(online, members));
    }

    public static void cacheOnStart(UUID playerId, Link link) {
        cache(playerId, link, true);
    }

    private static void cacheForPlaceholders(UUID playerId) {
        MemberData member = MemberCache.getMember(playerId);
        if (member != null) {
            Plugin.cachePlaceholders(playerId, member);
        }
    }

    public static void cacheOnJoin(UUID playerId, Link link) {
        cache(playerId, link, false);
    }

    /**
     * With forPlaceholders the placeholders are filled once the member is cached.
     */
    private static void cache(UUID playerId, Link link, boolean forPlaceholders) {
        // Unlinked players are skipped, and the Discord lookup runs on an async task through
        // Scheduler, so the cache fills some time after this returns.
        if (link.isLinked()) {
            Scheduler.runAsync(() -> {
                Member member = DiscordUtil.getMember(link.getDiscordId());
                // If the member can't be found, nothing is cached and no placeholders are set.
                if (member != null) {
                    MemberCache.cache(playerId, asData(member));
                    if (forPlaceholders) {
                        cacheForPlaceholders(playerId);
                    }
                }
            });
        }
    }

    public static MemberData asData(Member member) {
        // A member with no role colour gets ColorUtil.DEFAULT_ROLE_COLOR, so the data never holds
        // a null colour.
        return new MemberData(member.getIdLong(),
                member.getUser().getAsTag(),
                member.getEffectiveName(),
                member.getUser().getName(),
                member.getAsMention(),
                member.getColor() != null ? member.getColor() : ColorUtil.DEFAULT_ROLE_COLOR);
    }

    public static void cacheOnLink(UUID playerId, Member member) {
        // The member is already known here, so caching is synchronous and the placeholders can be
        // filled straight after.
        cache(playerId, member);
        cacheForPlaceholders(playerId);
    }

    private static void cache(UUID playerId, Member member) {
        MemberCache.cache(playerId, asData(member));
    }

    public static void forgetOnQuit(UUID playerId) {
        MemberCache.forget(playerId);
    }

    public static void forgetOnUnLink(UUID playerId) {
        MemberCache.forget(playerId);
        Plugin.forgetPlaceholders(playerId);
    }

}
