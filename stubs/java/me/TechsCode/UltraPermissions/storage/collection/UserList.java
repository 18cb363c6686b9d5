// Stand-in for UltraPermissions (not the real plugin): the user records by id.
package me.TechsCode.UltraPermissions.storage.collection;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.TechsCode.UltraPermissions.storage.objects.User;

public class UserList {

    private final Map<UUID, User> users = new ConcurrentHashMap<>();

    public Optional<User> uuid(UUID id) {
        return Optional.ofNullable(users.get(id));
    }

    /** Stand-in: the record of a player from the world file, a join or the console verb. */
    public User create(UUID id) {
        return users.computeIfAbsent(id, key -> new User());
    }
}
