/*
 * Static entry point for looking up a player's Discord link. The online lookups read LinkCache
 * directly on the calling thread, while getLink runs the LinkCache lookup through supplyAsync and
 * returns a future. The single instance is created eagerly in the static initializer, even though
 * every lookup method is static.
 */
package com.pritalor.discordlink;

import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class DiscordLinkAPI {

    private static DiscordLinkAPI api;

    static {
        api = new DiscordLinkAPI();
    }

    private DiscordLinkAPI() {
    }

    public static DiscordLinkAPI getInstance() {
        return api;
    }

    public static Link getOnlinePlayerLink(UUID playerId) {
        return LinkCache.getCachedLink(playerId);
    }

    public static Link getOnlinePlayerLink(long discordId) {
        return LinkCache.getCachedLink(discordId);
    }

    public static CompletableFuture<Link> getLink(UUID playerID) {
        // No executor is passed, so the lookup runs on the common ForkJoinPool rather than the
        // server thread.
        return CompletableFuture.supplyAsync(() -> LinkCache.getLink(playerID));
    }

    public static CompletableFuture<Link> getLink(long discordId) {
        return CompletableFuture.supplyAsync(() -> LinkCache.getLink(discordId));
    }

}
