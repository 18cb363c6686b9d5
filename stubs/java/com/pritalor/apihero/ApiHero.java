// Stand-in for ApiHero (not the real plugin): hands out its permission plugin, groups read from the world file.
package com.pritalor.apihero;

import com.pritalor.apihero.api.permission.PermissionPlugin;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

import standin.perms.PermWorld;

public class ApiHero extends JavaPlugin {

    private static ApiHero pluginBase;
    private PermissionPlugin permissionPlugin;

    public static ApiHero getPluginBase() {
        return pluginBase;
    }

    public PermissionPlugin getPermissionPlugin() {
        return permissionPlugin;
    }

    @Override
    public void onEnable() {
        pluginBase = this;
        permissionPlugin = new PermissionPlugin(PermWorld.groups());
        PermWorld.members().forEach((name, groups) -> groups.forEach(permissionPlugin.wrapUser(PermWorld.uuid(name))::addGroup));
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                return permissionPlugin.getAllGroupNames();
            }

            public boolean in(UUID id, String group) {
                return permissionPlugin.wrapUser(id).inGroup(group);
            }

            public void add(UUID id, String name, String group) {
                permissionPlugin.wrapUser(id).addGroup(group);
            }

            public void remove(UUID id, String name, String group) {
                permissionPlugin.wrapUser(id).removeGroup(group);
            }
        });
    }
}
