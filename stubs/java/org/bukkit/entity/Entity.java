// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {

    UUID getUniqueId();

    Location getLocation();

    EntityType getType();
}
