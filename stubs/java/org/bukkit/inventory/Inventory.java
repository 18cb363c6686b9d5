// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    /** Null for an empty slot. */
    ItemStack getItem(int index);

    /** Null empties the slot. */
    void setItem(int index, ItemStack item);

    void clear();

    /** A copy of the slots, null for empty ones. */
    ItemStack[] getContents();

    InventoryHolder getHolder();
}
