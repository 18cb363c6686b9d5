/*
 * Checks other Bukkit plugins by name and picks a permission backend from the PermissionPluginType
 * list.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.plugin.DependencyManager;
import com.pritalor.discordlink.spigot.integration.PermissionPluginType;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class SpigotDependencyManager implements DependencyManager {

    @Override
    public boolean isEnabled(String pluginName) {
        Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public IPermPlugin selectPermissionPlugin() {
        for (PermissionPluginType permissionPlugin : PermissionPluginType.getPlugins()) {
            String namespace = permissionPlugin.getNamespace();
            Plugin plugin = Bukkit.getPluginManager().getPlugin(namespace);
            if (plugin != null && plugin.isEnabled()) {
                permissionPlugin.initialize(plugin);
                return permissionPlugin.getPermission();
            }
        }
        return null;
    }
}
