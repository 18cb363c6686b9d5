/*
 * Keeps static, process-wide placeholder data: two global counts, plus a map from player UUID to
 * MemberData. The counts can be set one by one or all at once from a GlobalPlaceholders.
 * getGlobalPlaceholders wraps them in a new object for sending.
 */
package com.pritalor.discordlink.common.placeholder;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MemberCache {

    private static int onlineCount = 0;
    private static int memberCount = 0;

    public static void setOnlineCount(int count) {
        onlineCount = count;
    }

    public static void setMemberCount(int count) {
        memberCount = count;
    }

    public static int getOnlineCount() {
        return onlineCount;
    }

    public static int getMemberCount() {
        return memberCount;
    }

    public static GlobalPlaceholders getGlobalPlaceholders() {
        return new GlobalPlaceholders(onlineCount, memberCount);
    }

    /**
     * Overwrites both counts from the received object; a null argument throws.
     */
    public static void cache(GlobalPlaceholders globalPlaceholders) {
        onlineCount = globalPlaceholders.getOnlineCount();
        memberCount = globalPlaceholders.getMemberCount();
    }

    /**
     * ConcurrentHashMap, so a null key or value passed to cache, getMember or forget throws.
     */
    private static Map<UUID, MemberData> playerToMember = new ConcurrentHashMap<>();

    public static MemberData getMember(UUID playerId) {
        return playerToMember.get(playerId);
    }

    /**
     * Replaces any earlier entry for the same player.
     */
    public static void cache(UUID playerId, MemberData memberData) {
        playerToMember.put(playerId, memberData);
    }

    public static void forget(UUID playerId) {
        playerToMember.remove(playerId);
    }

    /**
     * Empties only the member map; the two counts keep their values.
     */
    public static void shutdown() {
        playerToMember.clear();
    }

}
