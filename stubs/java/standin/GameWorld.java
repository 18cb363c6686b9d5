// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

/** The one world "world": spawned entities are only printed ("[world] ..."). */
public final class GameWorld implements World {

    private final AtomicInteger entityIds = new AtomicInteger();

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        int id = entityIds.incrementAndGet();
        Out.println("[world] spawned " + type + " #" + id + " at " + location + near(location));
        // Only fireworks get a subtype; every other type comes back as a plain Entity, where
        // Bukkit returns the matching entity subtype.
        if (type == EntityType.FIREWORK) {
            return new SpawnedFirework(id, location);
        }
        return new SpawnedEntity(id, location, type);
    }

    private static String near(Location location) {
        for (Player player : StandIn.server().getOnlinePlayers()) {
            Location at = player.getLocation();
            if (Math.abs(at.getX() - location.getX()) < 1 && Math.abs(at.getZ() - location.getZ()) < 1) {
                return " (" + player.getName() + ")";
            }
        }
        return "";
    }

    private static class SpawnedEntity implements Entity {
        final int id;
        final UUID uuid = UUID.randomUUID();
        final Location location;
        final EntityType type;

        SpawnedEntity(int id, Location location, EntityType type) {
            this.id = id;
            this.location = location;
            this.type = type;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public Location getLocation() {
            // Returns the very Location given to spawnEntity, not a fresh copy as Bukkit does, so
            // changing it moves the entity's reported place.
            return location;
        }

        @Override
        public EntityType getType() {
            return type;
        }
    }

    private static final class SpawnedFirework extends SpawnedEntity implements Firework {
        private StandInItemMeta meta = new StandInItemMeta();

        SpawnedFirework(int id, Location location) {
            super(id, location, EntityType.FIREWORK);
        }

        @Override
        public FireworkMeta getFireworkMeta() {
            return meta.clone();
        }

        /** Prints "[world] FIREWORK #n: power P, effects [...]". */
        @Override
        public void setFireworkMeta(FireworkMeta fireworkMeta) {
            meta = ((StandInItemMeta) fireworkMeta).clone();
            Out.println("[world] FIREWORK #" + id + ": power " + meta.getPower() + ", effects " + meta.getEffects());
        }
    }
}
