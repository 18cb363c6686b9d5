/*
 * Adapts the SimplePerms group and user caches to IPermission, reading and changing membership on
 * Group objects taken from GroupCache. A user counts as existing only while online, and addGroup
 * first registers a missing user in UserCache from the online Player. Constructing an instance
 * also creates a SimpleListener, which resyncs online players when group member events fire.
 */
package com.pritalor.discordlink.sync.pair.permission;

import com.pritalor.discordlink.sync.pair.listener.SimpleListener;
import com.pritalor.simpleperms.group.Group;
import com.pritalor.simpleperms.group.GroupCache;
import com.pritalor.simpleperms.user.UserCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Permission_Simple extends Permission {

    public Permission_Simple() {
        super(PermissionPlugin.SIMPLE_PERMS.getNamespace());
        new SimpleListener();
    }

    @Override
    public boolean groupExists(String groupName) {
        return GroupCache.hasGroup(groupName);
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        for (Group group : GroupCache.getAllGroups()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }

    @Override
    public boolean userExists(UUID playerID) {
        // Only online players count, since Bukkit.getPlayer returns null for anyone else.
        return Bukkit.getPlayer(playerID) != null;
    }

    @Override
    public void removeGroup(UUID playerID, String groupName) {
        Group group = GroupCache.getGroup(groupName);
        // Unknown groups and users who are not members are left untouched.
        if (group != null) {
            if (group.isMember(playerID)) {
                group.removeMember(playerID);
            }
        }
    }

    @Override
    public void addGroup(UUID playerID, String groupName) {
        // Registration uses the online Player object, so this path expects the player to be
        // online.
        if (!UserCache.hasUser(playerID)) {
            Player player = Bukkit.getPlayer(playerID);
            UserCache.register(player);
        }
        Group group = GroupCache.getGroup(groupName);
        if (group != null) {
            if (!group.isMember(playerID)) {
                group.addMember(playerID);
            }
        }
    }

    @Override
    public boolean inGroup(UUID playerID, String groupName) {
        // hasGroup guards getGroup, so an unknown group answers false rather than being looked up.
        if (GroupCache.hasGroup(groupName)) {
            Group group = GroupCache.getGroup(groupName);
            return group.isMember(playerID);
        }
        return false;
    }

}
