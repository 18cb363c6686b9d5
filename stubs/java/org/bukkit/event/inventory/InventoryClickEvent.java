// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final int slot;
    private final Inventory clickedInventory;
    private final ClickType click;

    /**
     * rawSlot counts the top inventory first, then the player's own; slot is the index inside the
     * clicked inventory.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, int slot, Inventory clickedInventory, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.clickedInventory = clickedInventory;
        this.click = click;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    /** Null when the click was outside any inventory. */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }
}
