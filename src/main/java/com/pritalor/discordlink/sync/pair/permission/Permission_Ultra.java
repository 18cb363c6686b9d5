/*
 * Adapts UltraPermissions to IPermission through an API object fetched statically at class load,
 * resolving users by UUID and groups by name as Optionals. Membership means the user's active
 * groups contain the group, and add or remove act only when both user and group exist and the
 * membership would actually change. The constructor reads the given plugin's version and logs "has
 * saves" or "no saves" according to Version.isOutdated against lastSaveVersion.
 */
package com.pritalor.discordlink.sync.pair.permission;

import com.pritalor.discordlink.util.chat.Console;
import com.pritalor.discordlink.util.update.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import me.TechsCode.UltraPermissions.UltraPermissions;
import me.TechsCode.UltraPermissions.UltraPermissionsAPI;
import me.TechsCode.UltraPermissions.storage.objects.Group;
import me.TechsCode.UltraPermissions.storage.objects.User;

import org.bukkit.plugin.Plugin;

public class Permission_Ultra extends Permission {

    /**
     * Reference version for the save check made in the constructor.
     */
    private static Version lastSaveVersion = new Version("4.5.3");

    /**
     * Fetched once at class load, so UltraPermissions must already be loaded when this class is
     * first used.
     */
    private static UltraPermissionsAPI ultraPermissionsAPI = UltraPermissions.getAPI();

    private Version version;
    private boolean hasSaves = false;

    public Permission_Ultra(Plugin plugin) {
        super(PermissionPlugin.ULTRA_PERMS.getNamespace());
        // The version string comes from the plugin passed in, which PermissionPlugin.initialize
        // supplies.
        this.version = new Version(plugin.getDescription().getVersion());
        boolean hasSaves = !lastSaveVersion.isOutdated(version);
        String saves = hasSaves ? "has saves" : "no saves";
        Console.info(saves);
    }

    @Override
    public boolean inGroup(UUID playerID, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerID);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);
        // Short-circuit order calls get only on present Optionals, so a missing user or group
        // answers false.
        return groupOptional.isPresent() && userOptional.isPresent() && userOptional.get().getActiveGroups().contains(groupOptional.get());
    }

    @Override
    public boolean userExists(UUID playerID) {
        return ultraPermissionsAPI.getUsers().uuid(playerID).isPresent();
    }

    @Override
    public void removeGroup(UUID playerID, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerID);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);
        if(groupOptional.isPresent() && userOptional.isPresent()) {
            User user = userOptional.get();
            Group group = groupOptional.get();
            // Removal happens only for a group listed among the user's active groups.
            if(user.getActiveGroups().contains(group)) {
                user.removeGroup(group);
            }
        }
    }

    @Override
    public void addGroup(UUID playerID, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerID);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);
        if(groupOptional.isPresent() && userOptional.isPresent()) {
            User user = userOptional.get();
            Group group = groupOptional.get();
            if(!user.getActiveGroups().contains(group)) {
                user.addGroup(group);
            }
        }
    }

    @Override
    public boolean groupExists(String group) {
        return ultraPermissionsAPI.getGroups().name(group).isPresent();
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        // Iterates the groups collection directly, keeping only each group's name.
        for(Group group : ultraPermissionsAPI.getGroups()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }


}
