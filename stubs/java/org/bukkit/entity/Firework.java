// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {

    /** A copy; changes apply once set back with setFireworkMeta. */
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);
}
