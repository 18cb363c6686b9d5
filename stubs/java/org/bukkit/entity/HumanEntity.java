// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity {

    String getName();

    /** Closes the open inventory first (firing its InventoryCloseEvent). */
    InventoryView openInventory(Inventory inventory);

    /** Fires InventoryCloseEvent when an inventory other than the player's own is open. */
    void closeInventory();

    /** Never null: with nothing open it is the player's own crafting view. */
    InventoryView getOpenInventory();
}
