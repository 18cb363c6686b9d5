/*
 * Adapts the SimplePerms group cache to IPermPlugin and listens for its member add and remove
 * events to resync the affected online player. Membership is stored on Group objects looked up by
 * name, and changes are made only when membership would actually differ; unknown group names are
 * ignored. A user counts as existing only while online through Bukkit.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.sync.SyncManager;
import com.pritalor.simpleperms.events.GroupAddMemberEvent;
import com.pritalor.simpleperms.events.GroupRemoveMemberEvent;
import com.pritalor.simpleperms.group.Group;
import com.pritalor.simpleperms.group.GroupCache;
import com.pritalor.simpleperms.user.UserCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class PermPlugin_Simple extends PermPlugin implements Listener {

    public PermPlugin_Simple() {
        super(PermissionPluginType.SIMPLE_PERMS.getNamespace());
        Plugin plugin = SpigotMain.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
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
    public boolean userExists(UUID playerId) {
        // True only for players currently online on this server, not for every user SimplePerms
        // has stored.
        return Bukkit.getPlayer(playerId) != null;
    }


    @Override
    public void removeGroup(UUID playerId, String groupName) {
        // An unknown group name or a player who is not a member leaves everything unchanged.
        Group group = GroupCache.getGroup(groupName);
        if (group != null) {
            if (group.isMember(playerId)) {
                group.removeMember(playerId);
            }
        }
    }

    @Override
    public void addGroup(UUID playerId, String groupName) {
        // Makes sure SimplePerms has a user record for this UUID before the membership is added,
        // built from the online Player.
        if(!UserCache.hasUser(playerId)){
            Player player = Bukkit.getPlayer(playerId);
            UserCache.register(player);
        }
        // An unknown group name or an existing membership leaves everything unchanged.
        Group group = GroupCache.getGroup(groupName);
        if (group != null) {
            if (!group.isMember(playerId)) {
                group.addMember(playerId);
            }
        }
    }

    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        // hasGroup guards getGroup, so an unknown group yields false instead of a lookup on a
        // missing group.
        if (GroupCache.hasGroup(groupName)) {
            return GroupCache.getGroup(groupName).isMember(playerId);
        }
        return false;
    }

    @EventHandler
    public void onGroupAdd(GroupAddMemberEvent e) {
        // Both handlers skip work during shutdown and resync only when the affected user is
        // online.
        if (!DiscordLink.isShuttingDown()) {
            Player player = Bukkit.getPlayer(e.getUserID());
            if (player != null) {
                SyncManager.processPermSync(new SpigotPlayer(player));
            }
        }
    }

    @EventHandler
    public void onGroupRem(GroupRemoveMemberEvent e) {
        if (!DiscordLink.isShuttingDown()) {
            Player player = Bukkit.getPlayer(e.getUserID());
            if (player != null) {
                SyncManager.processPermSync(new SpigotPlayer(player));
            }
        }
    }

}
