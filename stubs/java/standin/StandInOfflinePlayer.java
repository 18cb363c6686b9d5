// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

/** A player who is not online: known (name) or never seen (null name). */
public final class StandInOfflinePlayer implements OfflinePlayer {

    private final UUID uuid;
    private final String name;

    public StandInOfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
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
    public boolean isOnline() {
        return StandIn.server().getPlayer(uuid) != null;
    }

    @Override
    public boolean isOp() {
        return StandIn.server().isOp(uuid);
    }
}
