/*
 * Exposes a Bukkit Player through the shared Player interface by wrapping it as a SpigotSender.
 * Each player-only call casts the stored sender back to Player.
 */
package com.pritalor.discordlink.spigot.plugin;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A SpigotSender that is known to be a player.
 */
public class SpigotPlayer extends SpigotSender implements com.pritalor.discordlink.common.plugin.Player {

    /**
     * Only a Player can be passed in, which is what lets the casts below succeed.
     */
    public SpigotPlayer(Player player) {
        super(player);
    }

    @Override
    public UUID getUniqueId() {
        return ((Player) sender).getUniqueId();
    }

    @Override
    public String getName() {
        return sender.getName();
    }

    @Override
    public String getDisplayName() {
        return ((Player) sender).getDisplayName();
    }

    @Override
    public boolean isOnline() {
        return ((Player) sender).isOnline();
    }

}
