/*
 * Names each supported permission plugin and builds the matching IPermission adapter for it.
 * initialize must run before getPermission, which otherwise returns null, and for LuckPerms the
 * adapter depends on the plugin's version.
 */
package com.pritalor.discordlink.sync.troop.permission;

import org.bukkit.plugin.Plugin;

public enum PermissionPlugin {

    LUCKY("LuckPerms"),
    PEX("PermissionsEx"),
    GROUP_MANAGER("GroupManager"),
    ULTRA_PERMS("UltraPermissions"),
    SIMPLE_PERMS("SimplePerms");

    private String namespace;
    /**
     * Enum constants are single shared instances, so this is global state, set only by initialize.
     */
    private IPermission permission;

    PermissionPlugin(String namespace){
        this.namespace = namespace;
    }


    public void initialize(Plugin plugin){
        permission = selectPermission(plugin);
    }

    public String getNamespace() { return namespace; }

    private IPermission selectPermission(Plugin plugin){
        switch (this){
            case LUCKY: return selectLuckVersion(plugin);
            case PEX: return new Permission_Pex();
            case ULTRA_PERMS: return new Permission_Ultra();
            case GROUP_MANAGER: return new Permission_GroupManager(plugin);
            case SIMPLE_PERMS: return new Permission_Simple();
            // Only reachable if a constant is added without its own case.
            default: return new Permission_None();
        }
    }

    public IPermission getPermission() {
        return permission;
    }

    private IPermission selectLuckVersion(Plugin plugin){
        String versionString = plugin.getDescription().getVersion();
        String[] parts = versionString.split("\\.");
        // Parts are weighted 100, 10, 1, 0.1 and so on: "5.1.20" gives 500+10+20=530 and picks the
        // version 5 adapter, while "4.4.1" gives 441. A part that fails to parse, such as
        // "0-SNAPSHOT", counts as zero.
        double totalValue = 0;
        double valueMult = 100;
        for (String part : parts){
            double partValue = 0;
            try{
                partValue = Integer.parseInt(part)*valueMult;
            }catch (Exception e){}
            totalValue += partValue;
            valueMult = valueMult * 0.1;
        }

        if (totalValue >= 500){
            return new Permission_LuckPerm5();
        }else{
            return new Permission_LuckPerm4();
        }
    }

}
