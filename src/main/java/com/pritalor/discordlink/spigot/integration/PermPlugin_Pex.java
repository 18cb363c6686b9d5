/*
 * Adapts PermissionsEx to IPermPlugin and also listens for PermissionsEx entity events to start a
 * permission resync for the affected online player. The manager is read into a static field when
 * the class loads, so PermissionsEx must be available before this class is first used. addGroup
 * and removeGroup check that the group exists and that membership would change, and save the user
 * only after an actual change.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.sync.SyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;
import ru.tehkode.permissions.events.PermissionEntityEvent;

public class PermPlugin_Pex extends PermPlugin implements Listener {

    /**
     * Static, so it is fetched once at class load and shared by all instances.
     */
    private static PermissionManager permissionManager = PermissionsEx.getPermissionManager();

    public PermPlugin_Pex() {
        super(PermissionPluginType.PEX.getNamespace());
        Plugin plugin = SpigotMain.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public boolean inGroup(UUID playerId, String groupName) {
        PermissionUser user = permissionManager.getUser(playerId);
        return user.inGroup(groupName);
    }

    public boolean userExists(UUID playerId) {
        return permissionManager.getUser(playerId) != null;
    }

    public void removeGroup(UUID playerId, String groupName) {
        // An unknown group or an unchanged membership makes this a no-op, and save() runs only
        // after a real removal.
        if (groupExists(groupName)) {
            PermissionUser user = permissionManager.getUser(playerId);
            if (user.inGroup(groupName)) {
                user.removeGroup(groupName);
                user.save();
            }
        }

    }

    public void addGroup(UUID playerId, String groupName) {
        // Same guards as removeGroup: nothing happens for an unknown group or a user already in
        // it.
        if (groupExists(groupName)) {
            PermissionUser user = permissionManager.getUser(playerId);
            if (!user.inGroup(groupName)) {
                user.addGroup(groupName);
                user.save();
            }
        }
    }

    @Override
    public boolean groupExists(String groupName) {
        return PermissionsEx.getPermissionManager().getGroup(groupName) != null;
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        // Names are collected into a new list in the order getGroupList returns the groups.
        for (PermissionGroup group : PermissionsEx.getPermissionManager().getGroupList()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }

    /**
     * MONITOR priority with ignoreCancelled makes this run after other listeners and skip
     * cancelled events.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPermission(PermissionEntityEvent e) {
        // No resync is started while DiscordLink reports it is shutting down.
        if (!DiscordLink.isShuttingDown()) {
            try {
                // An entity identifier that is not a UUID throws IllegalArgumentException, which
                // the catch below prints; offline players give null and are skipped.
                Player player = Bukkit.getPlayer(UUID.fromString(e.getEntityIdentifier()));
                if (player != null) {
                    SyncManager.processPermSync(new SpigotPlayer(player));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
