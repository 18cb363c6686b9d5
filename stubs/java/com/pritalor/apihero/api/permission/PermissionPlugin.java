// Stand-in for ApiHero (not the real plugin): groups and their members in memory.
package com.pritalor.apihero.api.permission;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionPlugin {

    /** Group name to member ids; the names are fixed when the plugin enables. */
    private final Map<String, Set<UUID>> groups = new LinkedHashMap<>();

    public PermissionPlugin(List<String> groupNames) {
        groupNames.forEach(name -> groups.put(name, ConcurrentHashMap.newKeySet()));
    }

    public boolean groupExists(String name) {
        return groups.containsKey(name);
    }

    public Collection<String> getAllGroupNames() {
        return List.copyOf(groups.keySet());
    }

    public User wrapUser(UUID id) {
        return new User(id);
    }

    /** A player seen through the permission plugin; unknown groups are ignored. */
    public class User {

        private final UUID id;

        User(UUID id) {
            this.id = id;
        }

        public void addGroup(String group) {
            if (groupExists(group)) groups.get(group).add(id);
        }

        public void removeGroup(String group) {
            if (groupExists(group)) groups.get(group).remove(id);
        }

        public boolean inGroup(String group) {
            return groupExists(group) && groups.get(group).contains(id);
        }
    }
}
