/*
 * Storage contract for links: lookups by Minecraft UUID or Discord ID, each blocking or with a
 * callback, writes blocking or async, plus register and shutdown.
 */
package com.pritalor.discordlink.link;

import java.util.UUID;
import java.util.function.Consumer;

public interface ILinkStorage {

    Link fetch(UUID minecraftId);

    Link fetch(long discordId);

    void fetchAsync(UUID minecraftId, Consumer<Link> callback);

    void fetchAsync(long discordId, Consumer<Link> callback);

    void storeLink(Link link);

    void storeLinkAsync(Link link, Runnable callback);

    void register(Long discordId, UUID minecraftId);

    void shutdown();

}
