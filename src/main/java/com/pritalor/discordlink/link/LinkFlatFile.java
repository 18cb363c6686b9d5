/*
 * Stores each link as a YAML file named after its Minecraft UUID under
 * plugins/DiscordLink/Data/Link, holding the Discord ID and the linked flag. A shared _lookup.yml
 * maps Discord IDs to UUIDs. A lookup by Discord ID goes through that file and then reads the
 * player's own file, accepting it only if it still holds the same ID. The async calls run the
 * blocking versions on Scheduler.runAsync and return through Scheduler.run.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;
import com.pritalor.discordlink.plugin.Scheduler;

import java.io.File;
import java.util.UUID;
import java.util.function.Consumer;

public class LinkFlatFile implements ILinkStorage {

    private static final File DIR = new File("plugins/DiscordLink/Data/Link");
    private static final File lookupFile = new File("plugins/DiscordLink/Data/Link/_lookup.yml");

    @Override
    public Link fetch(UUID minecraftId) {
        File file = new File(DIR, minecraftId.toString() + ".yml");
        if (file.exists()) {
            try {
                FileConfig config;
                synchronized (this) {
                    config = Plugin.getConfigLoader().load(file);
                }

                // Missing keys default to Discord ID 0 and linked true.
                long discordId = config.getLong("discordID", 0L);
                boolean linked = config.getBoolean("linked", true);

                return new Link(minecraftId, discordId, linked);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public Link fetch(long discordId) {
        // Read on the calling thread without the instance lock. If the entry cannot be turned into
        // a UUID, the catch returns null.
        FileConfig lookupConfig = Plugin.getConfigLoader().load(lookupFile);
        try {
            UUID minecraftId = UUID.fromString(lookupConfig.getString(String.valueOf(discordId)));
            return holding(fetch(minecraftId), discordId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The link, or null when it no longer holds the Discord ID: the lookup entry of an unlinked
     * account stays, and its player may hold another Discord ID now.
     */
    private static Link holding(Link link, long discordId) {
        // Example: the lookup maps 42 to player P, but P's file now holds 77. Since 77 != 42, the
        // result is null.
        return link != null && link.getDiscordId() == discordId ? link : null;
    }

    @Override
    public void fetchAsync(UUID minecraftId, Consumer<Link> callback) {
        Scheduler.runAsync(() -> {
            Link link = fetch(minecraftId);
            Scheduler.run(() -> callback.accept(link));
        });
    }

    @Override
    public void fetchAsync(long discordId, Consumer<Link> callback) {
        // The lookup file is read on the calling thread; only the player file is read
        // asynchronously. When the lookup fails, the callback runs at once on the caller's thread
        // rather than through Scheduler.run.
        FileConfig lookupConfig = Plugin.getConfigLoader().load(lookupFile);
        try {
            UUID minecraftId = UUID.fromString(lookupConfig.getString(String.valueOf(discordId)));
            fetchAsync(minecraftId, link -> callback.accept(holding(link, discordId)));
        } catch (Exception e) {
            callback.accept(null);
        }
    }


    @Override
    public void storeLink(Link link) {
        UUID minecraftId = link.getMinecraftId();
        File file = new File(DIR, minecraftId.toString() + ".yml");

        // A fresh config is saved over the file, so it ends up holding only these two keys.
        FileConfig config = Plugin.getConfigLoader().emptyConfig();
        config.set("discordID", link.getDiscordId());
        config.set("linked", link.isLinked());

        synchronized (this) {
            config.save(file);
        }
    }

    @Override
    public void storeLinkAsync(Link link, Runnable callback) {
        Link linkCopy = link.copy();
        Scheduler.runAsync(() -> {
            storeLink(linkCopy);
            Scheduler.run(() -> callback.run());
        });
    }

    @Override
    public void register(Long discordId, UUID minecraftId) {
        // Reads, sets and saves the whole lookup file without the instance lock. Registering a
        // Discord ID again overwrites its previous UUID, and no method here removes entries.
        FileConfig lookupConfig = Plugin.getConfigLoader().load(lookupFile);
        lookupConfig.set(discordId.toString(), minecraftId.toString());
        lookupConfig.save(lookupFile);
    }

    @Override
    public void shutdown() {
        // do nothing for flat file
    }
}
