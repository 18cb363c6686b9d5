// Stand-in for PermissionsEx (not the real plugin): a user and the groups it inherits; a change fires PermissionEntityEvent.
package ru.tehkode.permissions;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;

import ru.tehkode.permissions.events.PermissionEntityEvent;

public class PermissionUser {

    private final UUID id;
    private final CopyOnWriteArrayList<String> parents = new CopyOnWriteArrayList<>();

    PermissionUser(UUID id) {
        this.id = id;
    }

    public boolean inGroup(String group) {
        return parents.contains(group);
    }

    public void addGroup(String group) {
        if (parents.addIfAbsent(group)) changed();
    }

    public void removeGroup(String group) {
        if (parents.remove(group)) changed();
    }

    /** Data lives in memory only, so there is nothing to write. */
    public void save() {
    }

    private void changed() {
        Bukkit.getPluginManager().callEvent(new PermissionEntityEvent(id.toString()));
    }
}
