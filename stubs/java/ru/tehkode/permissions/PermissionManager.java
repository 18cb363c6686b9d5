// Stand-in for PermissionsEx (not the real plugin): the groups, and users made on first lookup as PermissionsEx does.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionManager {

    private final List<PermissionGroup> groups = new ArrayList<>();
    private final Map<UUID, PermissionUser> users = new ConcurrentHashMap<>();

    public PermissionManager(List<String> groupNames) {
        groupNames.forEach(name -> groups.add(new PermissionGroup(name)));
    }

    public PermissionUser getUser(UUID id) {
        return users.computeIfAbsent(id, PermissionUser::new);
    }

    /** Null for a group that does not exist. */
    public PermissionGroup getGroup(String name) {
        return groups.stream().filter(group -> group.getName().equals(name)).findFirst().orElse(null);
    }

    public List<PermissionGroup> getGroupList() {
        return List.copyOf(groups);
    }
}
