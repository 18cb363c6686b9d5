// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An inventory a player has open (top), with the player's own 36 slots below it. */
public final class StandInView extends InventoryView {

    private final StandInPlayer player;
    private final StandInInventory top;

    public StandInView(StandInPlayer player, StandInInventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getOwnInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return top.getTitle();
    }
}
