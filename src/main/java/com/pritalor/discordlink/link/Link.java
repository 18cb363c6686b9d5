package com.pritalor.discordlink.link;

import java.util.UUID;

/**
 * A Minecraft account and a Discord user. An unlinked link is kept in storage with linked false,
 * so a later link of the same player counts as linked before.
 */
public class Link {

    private final UUID minecraftId;
    private final long discordId;
    private volatile boolean linked;

    public Link(UUID minecraftId, long discordId) {
        this(minecraftId, discordId, true);
    }

    public Link(UUID minecraftId, long discordId, boolean linked) {
        this.minecraftId = minecraftId;
        this.discordId = discordId;
        this.linked = linked;
    }

    public UUID getMinecraftId() {
        return minecraftId;
    }

    public long getDiscordId() {
        return discordId;
    }

    public boolean isLinked() {
        return linked;
    }

    public void unlink() {
        linked = false;
    }

    /**
     * A snapshot for async saves, so a later unlink does not change what is being written.
     */
    public Link copy() {
        return new Link(minecraftId, discordId, linked);
    }

}
