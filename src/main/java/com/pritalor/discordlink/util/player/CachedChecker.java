/*
 * A static facade that chooses the Spigot or BungeeCord player lookup when first loaded and
 * forwards UUID and name lookups to it; callers must handle null results.
 */
package com.pritalor.discordlink.util.player;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.Setup;

import java.util.UUID;

public class CachedChecker {

    private static ICachedFetcher fetcher;
    static {
        // Any setup other than SPIGOT falls back to the BungeeCord lookup.
        fetcher = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotCachedFetcher() : new BungeeCachedChecker();
    }

    public static Profile getCached(UUID id) {
        return fetcher.getCached(id);
    }

    public static Profile getCached(String name) {
        return fetcher.getCached(name);
    }

}
