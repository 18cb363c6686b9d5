/*
 * Enumerates the supported permission plugins by plugin name, and after initialize is called,
 * holds the IPermission adapter built for that constant. selectPermission maps each constant to
 * its adapter class, and getPermission returns null until initialize has run.
 */
package com.pritalor.discordlink.sync.pair.permission;

import org.bukkit.plugin.Plugin;

public enum PermissionPlugin {

    SIMPLE_PERMS("SimplePerms"),
    LUCKY("LuckPerms"),
    ULTRA_PERMS("UltraPermissions"),
    PEX("PermissionsEx"),
    GROUP_MANAGER("GroupManager"),
    API_HERO("ApiHero");


    private String namespace;
    private IPermission permission;

    /**
     * Same order as the declarations; getPlugins hands out this one shared array.
     */
    private static PermissionPlugin[] plugins = new PermissionPlugin[]{SIMPLE_PERMS, LUCKY, ULTRA_PERMS, PEX, GROUP_MANAGER, API_HERO};

    public static PermissionPlugin[] getPlugins() {
        return plugins;
    }

    PermissionPlugin(String namespace) {
        this.namespace = namespace;
    }

    public void initialize(Plugin plugin) {
        this.permission = selectPermission(plugin);
    }

    public String getNamespace() {
        return namespace;
    }

    private IPermission selectPermission(Plugin plugin) {
        switch (this) {
            case LUCKY:
                return new Permission_LuckPerm();
            case PEX:
                return new Permission_Pex();
            case ULTRA_PERMS:
                return new Permission_Ultra(plugin);
            case GROUP_MANAGER:
                return new Permission_GroupManager(plugin);
            case SIMPLE_PERMS:
                return new Permission_Simple();
            case API_HERO:
                return new Permission_ApiHero();
            // Only reached if a constant is added without its own case; every current constant has
            // one.
            default:
                return new Permission_None();
        }
    }

    public IPermission getPermission() {
        return permission;
    }

}
