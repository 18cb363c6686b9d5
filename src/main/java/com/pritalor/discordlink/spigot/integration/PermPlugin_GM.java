package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.sync.SyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.anjocaido.groupmanager.GroupManager;
import org.anjocaido.groupmanager.data.Group;
import org.anjocaido.groupmanager.data.User;
import org.anjocaido.groupmanager.dataholder.OverloadedWorldHolder;
import org.anjocaido.groupmanager.events.GMUserEvent;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * Wrapper over GroupManager's default world. Users are looked up by UUID string; the groups this
 * plugin adds and removes are subgroups, while the main group only counts for inGroup.
 */
public class PermPlugin_GM extends PermPlugin implements Listener {

    private GroupManager groupManager;

    public PermPlugin_GM(Plugin plugin) {
        super(PermissionPluginType.GROUP_MANAGER.getNamespace());
        this.groupManager = (GroupManager) plugin;
        Plugin discordLink = SpigotMain.getPlugin();
        discordLink.getServer().getPluginManager().registerEvents(this, discordLink);
    }

    /**
     * Fetched on every call so a GroupManager reload is picked up.
     */
    private OverloadedWorldHolder getWorld() {
        return groupManager.getWorldsHolder().getDefaultWorld();
    }

    @Override
    public boolean groupExists(String groupName) {
        return getWorld().getGroup(groupName) != null;
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        for (Group group : getWorld().getGroupList()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }

    @Override
    public boolean userExists(UUID playerId) {
        // GroupManager creates a user in the default group on first lookup, so this is true for
        // every id.
        return getWorld().getUser(playerId.toString()) != null;
    }

    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        User user = getWorld().getUser(playerId.toString());
        return user.getGroupName().equalsIgnoreCase(groupName) || user.subGroupListStringCopy().contains(groupName);
    }

    /**
     * Does nothing for an unknown group or a group the user already has as main group or
     * subgroup.
     */
    @Override
    public void addGroup(UUID playerId, String groupName) {
        Group group = getWorld().getGroup(groupName);
        if (group != null && !inGroup(playerId, groupName)) {
            getWorld().getUser(playerId.toString()).addSubGroup(group);
        }
    }

    /**
     * Removes a subgroup only; a main group stays.
     */
    @Override
    public void removeGroup(UUID playerId, String groupName) {
        Group group = getWorld().getGroup(groupName);
        if (group != null) {
            getWorld().getUser(playerId.toString()).removeSubGroup(group);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onUserChange(GMUserEvent e) {
        if (!DiscordLink.isShuttingDown()) {
            try {
                // A user id that is a name instead of a UUID makes UUID.fromString throw.
                Player player = Bukkit.getPlayer(UUID.fromString(e.getUser().getUUID()));
                // Offline players give null and are not synced.
                if (player != null) {
                    SyncManager.processPermSync(new SpigotPlayer(player));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
