/*
 * Holds pending link requests in one static map, keyed by the Discord User object. Each user has
 * at most one request. register replaces any earlier entry for the same user, and delete removes
 * it. LinkRequest registers itself here and later deletes itself on expiry.
 */
package com.pritalor.discordlink.link;

import java.util.HashMap;
import java.util.Map;

import net.dv8tion.jda.api.entities.User;

public class PendingLinkRequests {

    private static Map<User, LinkRequest> userToRequest = new HashMap<>();

    public static void register(LinkRequest linkRequest) {
        userToRequest.put(linkRequest.getDiscordUser(), linkRequest);
    }

    public static void delete(User discordUser) {
        userToRequest.remove(discordUser);
    }

    public static boolean hasLinkRequest(User discordUser) {
        return userToRequest.containsKey(discordUser);
    }

    /**
     * Returns null when this user has no pending request.
     */
    public static LinkRequest getLinkRequest(User discordUser) {
        return userToRequest.get(discordUser);
    }

}
