// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import net.md_5.bungee.api.chat.BaseComponent;

/**
 * An online player (a new object each join). Messages print as "[Name] text"; after quit the
 * object reports offline and drops messages.
 */
public final class StandInPlayer implements Player {

    private final UUID uuid;
    private final String name;
    private final Location location;
    private final StandInInventory ownInventory = new StandInInventory(null, 36, "Inventory");
    private final StandInView craftingView = new StandInView(this, new StandInInventory(null, 5, "Crafting"));
    private volatile boolean online = true;
    private volatile StandInView openView;

    public StandInPlayer(UUID uuid, String name, Location location) {
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    public void setOffline() {
        online = false;
    }

    public StandInInventory getOwnInventory() {
        return ownInventory;
    }

    /** The inventory opened by a plugin, or null when only the player's own is open. */
    public StandInView getOpenView() {
        return openView;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isOp() {
        return StandIn.server().isOp(uuid);
    }

    @Override
    public boolean hasPermission(String node) {
        return StandIn.server().hasPermission(uuid, isOp(), node);
    }

    @Override
    public Location getLocation() {
        // The stored Location itself is returned, so a caller that changes it moves the player;
        // Bukkit returns a new Location on each call.
        return location;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void sendMessage(String message) {
        if (online) {
            Text.print(name, Text.strip(message));
        }
    }

    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[]{component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            if (online) {
                Text.print(name, Text.render(components));
            }
        }
    };

    @Override
    public Player.Spigot spigot() {
        return spigot;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        if (online) {
            Out.println("[sound] " + name + ": " + sound + " (volume " + volume + ", pitch " + pitch + ")");
        }
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (!online) {
            return null;
        }
        closeInventory();
        StandInView view = new StandInView(this, (StandInInventory) inventory);
        openView = view;
        Out.println("[gui] " + name + " opened \"" + Text.strip(view.getTitle()) + "\"");
        return view;
    }

    @Override
    public void closeInventory() {
        StandInView view = openView;
        if (view == null) {
            return;
        }
        // The view is cleared before InventoryCloseEvent is called, so a handler that calls
        // getOpenInventory gets the crafting view; CraftBukkit calls the event while the closing
        // view is still open.
        openView = null;
        Out.println("[gui] " + name + " closed \"" + Text.strip(view.getTitle()) + "\"");
        StandIn.server().getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    @Override
    public InventoryView getOpenInventory() {
        StandInView view = openView;
        return view != null ? view : craftingView;
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
