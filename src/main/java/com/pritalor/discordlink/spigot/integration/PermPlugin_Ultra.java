/*
 * Adapts UltraPermissions to IPermPlugin through an API handle taken statically at class load.
 * Every operation looks up the user by UUID and the group by name as Optionals and acts only when
 * both are present, testing membership against the user's active groups. The constructor parses
 * the given plugin's version, compares it with 4.5.3 and logs whether saves are available.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.plugin.Console;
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

public class PermPlugin_Ultra extends PermPlugin {

    private static Version lastSaveVersion = new Version("4.5.3");
    /**
     * Fetched once when the class loads, so UltraPermissions must be loaded before this class is
     * first touched.
     */
    private static UltraPermissionsAPI ultraPermissionsAPI = UltraPermissions.getAPI();

    private Version version;
    private boolean hasSaves = false;

    /**
     * The version is read from the description of the plugin passed in by
     * PermissionPluginType.initialize.
     */
    public PermPlugin_Ultra(Plugin plugin) {
        super(PermissionPluginType.ULTRA_PERMS.getNamespace());
        this.version = new Version(plugin.getDescription().getVersion());
        // "has saves" is logged when lastSaveVersion.isOutdated(version) is false; this result
        // only feeds the log line.
        boolean hasSaves = !lastSaveVersion.isOutdated(version);
        String saves = hasSaves ? "has saves" : "no saves";
        Console.info(saves);
    }

    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerId);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);
        // The && chain short-circuits, so get() is only called on Optionals that are present; an
        // unknown user or group gives false.
        return groupOptional.isPresent() && userOptional.isPresent() && userOptional.get().getActiveGroups().contains(groupOptional.get());
    }

    @Override
    public boolean userExists(UUID playerId) {
        return ultraPermissionsAPI.getUsers().uuid(playerId).isPresent();
    }

    @Override
    public void removeGroup(UUID playerId, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerId);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);

        // Nothing happens for an unknown user or group, or when the group is not among the user's
        // active groups.
        if (groupOptional.isPresent() && userOptional.isPresent()) {
            User user = userOptional.get();
            Group group = groupOptional.get();

            if (user.getActiveGroups().contains(group)) {
                user.removeGroup(group);
            }
        }
    }

    @Override
    public void addGroup(UUID playerId, String groupName) {
        Optional<User> userOptional = ultraPermissionsAPI.getUsers().uuid(playerId);
        Optional<Group> groupOptional = ultraPermissionsAPI.getGroups().name(groupName);

        // Nothing happens for an unknown user or group, or when the user already has the group
        // active.
        if (groupOptional.isPresent() && userOptional.isPresent()) {
            User user = userOptional.get();
            Group group = groupOptional.get();

            if (!user.getActiveGroups().contains(group)) {
                user.addGroup(group);
            }
        }

    }


    @Override
    public boolean groupExists(String groupName) {
        return ultraPermissionsAPI.getGroups().name(groupName).isPresent();
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        // Iterates the API's group collection directly and collects each group's name.
        for (Group group : ultraPermissionsAPI.getGroups()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }

}
