// Stand-in for PermissionsEx (not the real plugin): groups and users in memory, read from the world file.
package ru.tehkode.permissions.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionManager;

import standin.perms.PermWorld;

public class PermissionsEx extends JavaPlugin {

    private static PermissionManager permissionManager;

    /**
     * Null until onEnable has run, whereas PermissionsEx throws when it is not ready.
     */
    public static PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public void onEnable() {
        permissionManager = new PermissionManager(PermWorld.groups());
        PermWorld.members().forEach((name, groups) -> groups.forEach(permissionManager.getUser(PermWorld.uuid(name))::addGroup));
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                return permissionManager.getGroupList().stream().map(PermissionGroup::getName).toList();
            }

            public boolean in(UUID id, String group) {
                return permissionManager.getUser(id).inGroup(group);
            }

            public void add(UUID id, String name, String group) {
                permissionManager.getUser(id).addGroup(group);
                permissionManager.getUser(id).save();
            }

            public void remove(UUID id, String name, String group) {
                permissionManager.getUser(id).removeGroup(group);
                permissionManager.getUser(id).save();
            }
        });
    }
}
