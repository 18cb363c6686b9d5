/*
 * Adapts the ApiHero permission API to IPermission by fetching its PermissionPlugin once at
 * construction and delegating each group query or change to it, with per-user calls going through
 * wrapUser.
 */
package com.pritalor.discordlink.sync.pair.permission;

import com.pritalor.apihero.ApiHero;

import java.util.Collection;
import java.util.UUID;

public class Permission_ApiHero extends Permission {

    /**
     * Fully qualified because this package has its own PermissionPlugin enum with the same simple
     * name.
     */
    private com.pritalor.apihero.api.permission.PermissionPlugin permissionPlugin;

    public Permission_ApiHero() {
        super(PermissionPlugin.API_HERO.getNamespace());
        this.permissionPlugin = ApiHero.getPluginBase().getPermissionPlugin();
    }

    @Override
    public boolean groupExists(String groupName) {
        return permissionPlugin.groupExists(groupName);
    }

    @Override
    public Collection<String> getGroups() {
        return permissionPlugin.getAllGroupNames();
    }

    @Override
    public boolean userExists(UUID playerID) {
        // Reports every UUID as an existing user without asking the permission API.
        return true;
    }

    @Override
    public void addGroup(UUID playerID, String groupName) {
        permissionPlugin.wrapUser(playerID).addGroup(groupName);
    }

    @Override
    public void removeGroup(UUID playerID, String groupName) {
        permissionPlugin.wrapUser(playerID).removeGroup(groupName);
    }

    @Override
    public boolean inGroup(UUID playerID, String groupName) {
        return permissionPlugin.wrapUser(playerID).inGroup(groupName);
    }


}
