package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.sync.SyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Wrapper over the LuckPerms 5 API. A group membership is an inheritance node on the user, and
 * only users LuckPerms has loaded (online players) count as existing.
 */
public class PermPlugin_Luck extends PermPlugin {

    private LuckPerms luckPerms;
    /**
     * Players with a sync queued by a recalculation. One change can recalculate several times;
     * the queued sync reads the groups when it runs, so further events wait for it.
     */
    private Set<UUID> pendingSyncs = ConcurrentHashMap.newKeySet();

    public PermPlugin_Luck() {
        super(PermissionPluginType.LUCKY.getNamespace());
        // Throws IllegalStateException when LuckPerms has not loaded its API yet.
        this.luckPerms = LuckPermsProvider.get();
        luckPerms.getEventBus().subscribe(SpigotMain.getPlugin(), UserDataRecalculateEvent.class, this::onCalculateData);
    }

    @Override
    public boolean groupExists(String groupName) {
        return luckPerms.getGroupManager().getGroup(groupName) != null;
    }

    @Override
    public Collection<String> getGroups() {
        List<String> groupIDs = new ArrayList<>();
        for (Group group : luckPerms.getGroupManager().getLoadedGroups()) {
            groupIDs.add(group.getName());
        }
        return groupIDs;
    }

    @Override
    public boolean userExists(UUID playerId) {
        return luckPerms.getUserManager().getUser(playerId) != null;
    }

    /**
     * Direct membership only; groups inherited through another group do not count.
     */
    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        User user = luckPerms.getUserManager().getUser(playerId);
        return user != null && user.getNodes(NodeType.INHERITANCE).stream()
                .anyMatch(node -> node.getGroupName().equalsIgnoreCase(groupName));
    }

    /**
     * Does nothing for an unknown group or a user that is not loaded. LuckPerms ignores a node the
     * user already has.
     */
    @Override
    public void addGroup(UUID playerId, String groupName) {
        User user = luckPerms.getUserManager().getUser(playerId);
        if (user != null && groupExists(groupName)) {
            user.data().add(InheritanceNode.builder(groupName).build());
            luckPerms.getUserManager().saveUser(user);
        }
    }

    @Override
    public void removeGroup(UUID playerId, String groupName) {
        User user = luckPerms.getUserManager().getUser(playerId);
        if (user != null) {
            user.data().remove(InheritanceNode.builder(groupName).build());
            luckPerms.getUserManager().saveUser(user);
        }
    }

    /**
     * LuckPerms may post this off the main thread, so the player is looked up and synced in a main
     * thread task; a player who left in the meantime is skipped.
     */
    private void onCalculateData(UserDataRecalculateEvent e) {
        if (DiscordLink.isShuttingDown()) return;

        UUID playerId = e.getUser().getUniqueId();
        if (pendingSyncs.add(playerId)) {
            Scheduler.run(() -> {
                pendingSyncs.remove(playerId);
                Player player = Bukkit.getPlayer(playerId);
                if (player != null) {
                    SyncManager.processPermSync(new SpigotPlayer(player));
                }
            });
        }
    }

}
