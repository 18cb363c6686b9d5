// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
