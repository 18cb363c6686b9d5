/*
 * Adapts PermissionsEx to IPermission through its PermissionManager, which is stored in a static
 * field when the class is first loaded. Add and remove first check that the group exists and
 * compare current membership, so repeat calls change nothing, and they save the user only after a
 * real change. Constructing an instance also creates a PexListener.
 */
package com.pritalor.discordlink.sync.pair.permission;

import com.pritalor.discordlink.sync.pair.listener.PexListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Permission_Pex extends Permission {

    /**
     * Set during class initialization, so PermissionsEx must already be loaded when this class is
     * first used.
     */
    private static PermissionManager permissionManager = PermissionsEx.getPermissionManager();

    public Permission_Pex() {
        super(PermissionPlugin.PEX.getNamespace());
        new PexListener();
    }

    @Override
    public boolean inGroup(UUID playerID, String groupName) {
        PermissionUser user = permissionManager.getUser(playerID);
        return user.inGroup(groupName);
    }

    @Override
    public boolean userExists(UUID playerID) {
        return permissionManager.getUser(playerID) != null;
    }

    @Override
    public void removeGroup(UUID playerID, String groupName) {
        if (groupExists(groupName)) {
            PermissionUser user = permissionManager.getUser(playerID);
            if (user.inGroup(groupName)) {
                user.removeGroup(groupName);
                // Saving follows the change so the updated membership is written out for this
                // user.
                user.save();
            }
        }
    }

    @Override
    public void addGroup(UUID playerID, String groupName) {
        if (groupExists(groupName)) {
            PermissionUser user = permissionManager.getUser(playerID);
            if (!user.inGroup(groupName)) {
                user.addGroup(groupName);
                user.save();
            }
        }
    }

    @Override
    public boolean groupExists(String group) {
        // Looks the manager up again instead of using the static field; both come from
        // PermissionsEx.getPermissionManager.
        return PermissionsEx.getPermissionManager().getGroup(group) != null;
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        for(PermissionGroup group : PermissionsEx.getPermissionManager().getGroupList()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }
}
