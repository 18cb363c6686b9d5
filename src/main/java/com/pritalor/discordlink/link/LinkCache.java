/*
 * Keeps the links of online players in memory, indexed both by Minecraft UUID and by Discord ID,
 * in front of a database or flat-file store chosen from the database config. Join events fill the
 * maps asynchronously, and quit events empty them. Registering and unlinking change the maps at
 * once and write to storage in the background. While a write is pending the link sits in
 * beingSaved, which reload and shutdown flush synchronously before the store closes.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.DatabaseConfig;
import com.pritalor.discordlink.integration.PlaceholderUtil;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class LinkCache {

    private static Map<UUID, Link> minecraftIdToLink = new ConcurrentHashMap<>();
    private static Map<Long, Link> discordIdToLink = new ConcurrentHashMap<>();
    private static ILinkStorage linkStorage;
    /**
     * Links whose async write has not finished, keyed by Minecraft UUID. A second write for the
     * same player replaces the entry, and the first write callback to run removes it.
     */
    private static Map<UUID, Link> beingSaved = new ConcurrentHashMap<>();

    public static void onEnable() {
        // The store is chosen fresh from the database setting. Online players are then loaded with
        // blocking fetches, so players already present after a reload are cached again.
        linkStorage = DatabaseConfig.isUseDatabase() ? new LinkDatabase() : new LinkFlatFile();
        // get online players on reload
        for (Player player : MinecraftServer.getOnlinePlayers()) {
            Link link = linkStorage.fetch(player.getUniqueId());
            if (link != null) {
                PlaceholderUtil.cacheOnStart(link.getMinecraftId(), link);
                minecraftIdToLink.put(link.getMinecraftId(), link);
                discordIdToLink.put(link.getDiscordId(), link);
            }
        }
    }

    public static void reload() {
        minecraftIdToLink.clear();
        discordIdToLink.clear();
        // Pending writes go through the old store synchronously, before it is shut down and
        // replaced.
        for (Map.Entry<UUID, Link> entry : beingSaved.entrySet()) {
            Link link = entry.getValue();
            linkStorage.storeLink(link);
        }
        beingSaved.clear();
        // Closes the old database connection, so changed settings in database.yml take effect.
        linkStorage.shutdown();
        linkStorage = DatabaseConfig.isUseDatabase() ? new LinkDatabase() : new LinkFlatFile();
        onEnable();
    }

    public static void shutdown() {
        for (Map.Entry<UUID, Link> entry : beingSaved.entrySet()) {
            Link link = entry.getValue();
            linkStorage.storeLink(link);
        }
        beingSaved.clear();
        minecraftIdToLink.clear();
        discordIdToLink.clear();
        linkStorage.shutdown();
    }

    public static void onPlayerJoinEvent(UUID playerId) {
        // The maps are filled only when the async fetch returns, and only if the player is still
        // online. Lookups made before then go to storage.
        linkStorage.fetchAsync(playerId, link -> {
            // The online check drops a result that arrives after the player has left, so a late
            // fetch does not leave an entry for an absent player.
            if (link != null && MinecraftServer.getPlayer(playerId) != null) {
                PlaceholderUtil.cacheOnJoin(playerId, link);
                minecraftIdToLink.put(playerId, link);
                discordIdToLink.put(link.getDiscordId(), link);
            }
        });
    }

    public static void onPlayerQuitEvent(UUID playerId) {
        // Players with no link, or whose fetch has not returned yet, are not in the map and are
        // skipped.
        if (minecraftIdToLink.containsKey(playerId)) {
            Link link = minecraftIdToLink.get(playerId);
            minecraftIdToLink.remove(playerId);
            discordIdToLink.remove(link.getDiscordId());
            PlaceholderUtil.forgetOnQuit(playerId);
        }
    }

    public static void registerLink(Link link) {
        UUID minecraftId = link.getMinecraftId();
        long discordId = link.getDiscordId();

        // Runs before the maps change. The database store does nothing here; the flat-file store
        // rewrites its lookup file on the calling thread.
        linkStorage.register(discordId, minecraftId);

        minecraftIdToLink.put(minecraftId, link);
        discordIdToLink.put(discordId, link);

        // The entry enters beingSaved before the async write is queued, so a reload or shutdown in
        // between still writes it.
        beingSaved.put(minecraftId, link);
        linkStorage.storeLinkAsync(link, () -> beingSaved.remove(minecraftId));
    }

    public static void unregisterLink(Link link) {
        // unlink() is called before the write is queued, so the stored record reflects its change.
        link.unlink();

        UUID minecraftId = link.getMinecraftId();

        minecraftIdToLink.remove(minecraftId);
        discordIdToLink.remove(link.getDiscordId());

        beingSaved.put(minecraftId, link);
        linkStorage.storeLinkAsync(link, () -> beingSaved.remove(minecraftId));

        PlaceholderUtil.forgetOnUnLink(minecraftId);
    }

    /*
    Retrieval
     */

    public static Link getCachedLink(UUID minecraftId) {
        // Cache-only lookup: it returns null for any player not in the map and never touches
        // storage.
        return minecraftIdToLink.get(minecraftId);
    }

    public static Link getCachedLink(long discordId) {
        return discordIdToLink.get(discordId);
    }

    public static void getLink(UUID minecraftId, Consumer<Link> callback) {
        // The cache check runs inside Scheduler.run, so the callback is called from the scheduler
        // whether the link came from the map or from storage.
        Scheduler.run(() ->{
            if (minecraftIdToLink.containsKey(minecraftId)) {
                callback.accept(minecraftIdToLink.get(minecraftId));
            } else {
                linkStorage.fetchAsync(minecraftId, link -> callback.accept(link));
            }
        });
    }

    /**
     * Blocking variant: on a cache miss it reads storage on the calling thread.
     */
    public static Link getLink(UUID minecraftId) {
        if (minecraftIdToLink.containsKey(minecraftId)) {
            return minecraftIdToLink.get(minecraftId);
        } else {
            return linkStorage.fetch(minecraftId);
        }
    }

    public static void getLink(long discordId, Consumer<Link> callback) {
        Scheduler.run(() ->{
           if (discordIdToLink.containsKey(discordId)) {
               callback.accept(discordIdToLink.get(discordId));
           } else {
               linkStorage.fetchAsync(discordId, link -> callback.accept(link));
           }
        });
    }

    /**
     * Blocking variant by Discord ID, with the same cache-then-storage order.
     */
    public static Link getLink(long discordId) {
        if (discordIdToLink.containsKey(discordId)) {
            return discordIdToLink.get(discordId);
        } else {
            return linkStorage.fetch(discordId);
        }
    }

}
