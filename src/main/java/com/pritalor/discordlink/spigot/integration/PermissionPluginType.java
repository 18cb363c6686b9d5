/*
 * Lists the supported permission plugins by name and creates the matching adapter when initialize
 * is called; getPermission returns null until then. Each constant keeps its own adapter, and the
 * name doubles as the adapter's getName value. Several adapter constructors call straight into
 * their plugin's API, so initialize is only meaningful once that plugin is loaded.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.common.perm.IPermPlugin;

import org.bukkit.plugin.Plugin;

public enum PermissionPluginType {

    SIMPLE_PERMS("SimplePerms"),
    LUCKY("LuckPerms"),
    ULTRA_PERMS("UltraPermissions"),
    PEX("PermissionsEx"),
    GROUP_MANAGER("GroupManager"),
    API_HERO("ApiHero");

    private String namespace;
    private IPermPlugin permission;
    /**
     * Holds the same constants in declaration order; getPlugins hands out this shared array, so
     * changing an element changes it for every caller.
     */
    private static PermissionPluginType[] plugins = new PermissionPluginType[]{
            SIMPLE_PERMS,
            LUCKY,
            ULTRA_PERMS,
            PEX,
            GROUP_MANAGER,
            API_HERO
    };

    public static PermissionPluginType[] getPlugins() {
        return plugins;
    }

    PermissionPluginType(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Calling this again replaces the adapter with a new instance, and for PEX and SimplePerms
     * also registers another listener.
     */
    public void initialize(Plugin plugin) {
        this.permission = selectPermission(plugin);
    }

    public String getNamespace() {
        return this.namespace;
    }

    private IPermPlugin selectPermission(Plugin plugin) {
        switch (this) {
            case PEX:
                return new PermPlugin_Pex();
            case LUCKY:
                return new PermPlugin_Luck();
            case ULTRA_PERMS:
                return new PermPlugin_Ultra(plugin);
            case GROUP_MANAGER:
                return new PermPlugin_GM(plugin);
            case SIMPLE_PERMS:
                return new PermPlugin_Simple();
            case API_HERO:
                return new PermPlugin_ApiHero();
            // Every constant has a case above, so the default branch is only reached if a constant
            // is added without one.
            default:
                return null;
        }
    }

    public IPermPlugin getPermission() {
        return this.permission;
    }
}
