/*
 * Adapts the ApiHero permission service to IPermPlugin by forwarding each group query and change
 * to the PermissionPlugin fetched once in the constructor. Users are wrapped by UUID on every
 * call, and no membership or existence check is made before adding or removing a group.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.apihero.ApiHero;
import com.pritalor.apihero.api.permission.PermissionPlugin;

import java.util.Collection;
import java.util.UUID;

public class PermPlugin_ApiHero extends PermPlugin {

    private PermissionPlugin permissionPlugin;

    /**
     * The PermissionPlugin reference is captured here, so ApiHero must be loaded before this
     * adapter is built.
     */
    public PermPlugin_ApiHero() {
        super(PermissionPluginType.API_HERO.getNamespace());
        permissionPlugin = ApiHero.getPluginBase().getPermissionPlugin();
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
    public boolean userExists(UUID playerId) {
        // Every UUID counts as an existing user, including ones ApiHero has never stored.
        return true; // always exists ?
    }


    @Override
    public void addGroup(UUID playerId, String groupName) {
        permissionPlugin.wrapUser(playerId).addGroup(groupName);
    }


    @Override
    public void removeGroup(UUID playerId, String groupName) {
        permissionPlugin.wrapUser(playerId).removeGroup(groupName);
    }

    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        return permissionPlugin.wrapUser(playerId).inGroup(groupName);
    }
}
