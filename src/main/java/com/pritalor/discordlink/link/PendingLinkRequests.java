package com.pritalor.discordlink.link;

import java.util.HashMap;
import java.util.Map;

import net.dv8tion.jda.api.entities.User;

/**
 * Static registry of pending requests, at most one per Discord User. Lookups rely on User's equals
 * and hashCode.
 */
public class PendingLinkRequests {

    /**
     * The keys are User objects, not tags.
     */
    private static Map<User, LinkRequest> tagToRequest = new HashMap<>();

    public static void register(LinkRequest linkRequest) {
        tagToRequest.put(linkRequest.getDiscordUser(), linkRequest);
    }

    public static void delete(User discordUser) {
        tagToRequest.remove(discordUser);
    }

    public static boolean hasLinkRequest(User discordUser) {
        return tagToRequest.containsKey(discordUser);
    }

    public static LinkRequest getLinkRequest(User discordUser) {
        return tagToRequest.get(discordUser);
    }

}
