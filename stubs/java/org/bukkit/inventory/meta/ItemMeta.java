// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    /** "" when none is set. */
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    /** A copy, or null when no lore is set. */
    List<String> getLore();

    void setLore(List<String> lore);

    ItemMeta clone();
}
