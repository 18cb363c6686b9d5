/*
 * Keeps a linked player's Discord roles, nickname and permission groups in step, starting from
 * either a Minecraft player or a Discord member. Joins, and players already online at enable, get
 * a sync delayed by 40 ticks, guarded by a per-player token in playerToPid. A sync reads the
 * cached link and the Minecraft-side role plan, looks up the Discord member in an async task, and
 * applies the Discord-sourced group changes back in a main-thread task. While this class changes a
 * player's groups, changingGroupPlayers marks the player, so processPermSync ignores the
 * permission-plugin events those changes cause.
 */
package com.pritalor.discordlink.sync;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.Link;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.link.Unlink;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

/**
 * Keeps Discord roles, the nickname and permission groups in step for linked players on join, on
 * quit and when a sync is requested. The platform's join and quit listeners call in here.
 */
public class SyncManager {

    /**
     * Read once when the class loads, after DiscordLink has selected the permission plugin.
     */
    private static IPermPlugin permission = DiscordLink.getPermPlugin();
    /**
     * Holds the latest pending join token for each player; an entry is removed when its delayed
     * sync runs or the player quits before then.
     */
    private static Map<UUID, UUID> playerToPid = new HashMap<>();

    /**
     * Players already online at start get the same delayed sync as players who join later.
     */
    public static void enable() {
        for (Player player : MinecraftServer.getOnlinePlayers()) {
            initialSync(player);
        }
    }

    /**
     * Unlike the quit handler, which does nothing while DiscordLink is shutting down, this removes
     * the online role from every linked online player directly, with no scheduled task. A failure
     * for one player is logged and the loop goes on to the next.
     */
    public static void shutdown() {
        Role onlineRole = SyncCache.getOnlineRole();
        if (onlineRole != null) {
            for (Player player : MinecraftServer.getOnlinePlayers()) {
                Link link = LinkCache.getCachedLink(player.getUniqueId());
                if (link != null && link.isLinked()) {
                    long discordId = link.getDiscordId();
                    Member member = DiscordUtil.getMember(discordId);
                    if (member != null) {
                        try {
                            DiscordUtil.removeRoleComplete(member, onlineRole);
                        } catch (Exception e) {
                            Console.warn(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    public static void onPlayerJoinEvent(Player player) {
        initialSync(player);
    }

    private static void initialSync(Player player) {
        UUID minecraftID = player.getUniqueId();
        // A fresh token per call means only the last join within the 40-tick delay runs the sync.
        // An earlier task finds a newer token and does nothing.
        UUID pid = UUID.randomUUID();
        playerToPid.put(minecraftID, pid);
        // 40 ticks is two seconds at 20 ticks a second. For example, a join at tick 0 stores token
        // A and a rejoin at tick 10 stores B. A's task at tick 40 finds B and skips, and B's task
        // runs at tick 50.
        Scheduler.runLater(() -> {
            if (pid.equals(playerToPid.get(minecraftID))) {
                playerToPid.remove(minecraftID);
                processSync(player);
                assignOnlineRole(player);
            }
        }, 40);

    }

    /**
     * Only the Discord id is captured for the async task. The member lookup and the role change
     * run off the main thread.
     */
    private static void assignOnlineRole(Player player) {
        UUID playerId = player.getUniqueId();
        Role onlineRole = SyncCache.getOnlineRole();
        if (onlineRole != null) {
            Link link = LinkCache.getCachedLink(playerId);
            if (link != null && link.isLinked()) {
                long discordId = link.getDiscordId();
                Scheduler.runAsync(() -> {
                    Member member = DiscordUtil.getMember(discordId);
                    if (member != null) {
                        DiscordUtil.addRole(member, onlineRole);
                    }
                });
            }
        }
    }

    public static void onPlayerQuitEvent(Player player) {
        UUID playerId = player.getUniqueId();
        // A join sync still waiting for its delay is dropped.
        playerToPid.remove(playerId);
        if (!DiscordLink.isShuttingDown()) {
            Role onlineRole = SyncCache.getOnlineRole();
            if (onlineRole != null) {
                Link link = LinkCache.getCachedLink(playerId);
                if (link != null && link.isLinked()) {
                    long discordId = link.getDiscordId();
                    Scheduler.runAsync(() -> {
                        Member member = DiscordUtil.getMember(discordId);
                        if (member != null) {
                            DiscordUtil.removeRole(member, onlineRole);
                        }
                    });
                }
            }
        }
    }

    public static void processPermSync(Player player) {
        // A permission event caused by this class's own addGroup or removeGroup would otherwise
        // start another sync while the first is still applying groups.
        if (!isPlayerGroupChanging(player.getUniqueId())) {
            processSync(player);
        }
    }

    /**
     * The link and the Minecraft-side role plan are read on the calling thread. Only the member
     * lookup and the Discord calls go async.
     */
    public static void processSync(Player player) {
        UUID minecraftID = player.getUniqueId();

        Link link = LinkCache.getCachedLink(minecraftID);

        if (link != null && link.isLinked()) {

            SyncItems<Long> rolesToSync = SyncCache.getRoleBasedOnMinecraft(player);
            // Nicknames are changed only when the config allows it and the player lacks the
            // no-nick permission.
            boolean doNick = PluginConfig.isModifyNickname() && !Permissions.noNick(player);

            Role verifiedRole = SyncCache.getVerifiedRole();
            Role onlineRole = SyncCache.getOnlineRole();

            Scheduler.runAsync(() -> {
                Member member = DiscordUtil.getMember(link.getDiscordId());
                if (member != null) {
                    executeSync(verifiedRole, onlineRole, doNick, member, player, minecraftID, rolesToSync);
                } else {
                    Scheduler.run(() -> {
                        if (player.isOnline()) {
                            Unlink.processUnlink(player, link);
                        }
                    });
                }
            });
        } else {
            // A player without an active link loses every group that a Discord-sourced pair would
            // grant.
            stripPlayer(player);
        }
    }

    public static void stripPlayer(Player player) {
        UUID minecraftId = player.getUniqueId();
        // Each removal goes through removeGroup, which skips groups the player is not in.
        if (permission.userExists(minecraftId)) {
            for (GroupRolePair pair : SyncCache.getDiscordSourcedPairs()) {
                removeGroup(minecraftId, pair.getGroupName());
            }
        }
    }

    /**
     * Entry from the Discord side. It first moves to the main thread, because it looks up the
     * player and reads the Minecraft-side role plan there. A member with no active link, or whose
     * player is offline, gets no sync.
     */
    public static void processSync(Member member) {
        Scheduler.run(() -> {
            long discordID = member.getIdLong();
            Link link = LinkCache.getCachedLink(discordID);
            if (link != null && link.isLinked()) {
                UUID minecraftID = link.getMinecraftId();
                Player player = MinecraftServer.getPlayer(minecraftID);
                if (player != null) {
                    SyncItems<Long> rolesToSync = SyncCache.getRoleBasedOnMinecraft(player);
                    boolean doNick = PluginConfig.isModifyNickname() && !Permissions.noNick(player);
                    Role verifiedRole = SyncCache.getVerifiedRole();
                    Role onlineRole = SyncCache.getOnlineRole();
                    Scheduler.runAsync(() -> {
                        executeSync(verifiedRole, onlineRole, doNick, member, player, minecraftID, rolesToSync);
                    });
                }
            }
        });
    }

    /**
     * Runs in an async task. The verified and online roles are added first, then the nickname,
     * then the planned role additions and removals. Role ids that no longer resolve are skipped.
     */
    private static void executeSync(Role verifiedRole, Role onlineRole, boolean doNick, Member member, Player player, UUID minecraftId, SyncItems<Long> rolesToSync){
        if (verifiedRole != null) {
            DiscordUtil.addRole(member, verifiedRole);
        }
        if (onlineRole != null) {
            DiscordUtil.addRole(member, onlineRole);
        }
        if (doNick) {
            DiscordUtil.addNickName(member, player.getName());
        }

        for (long roleId : rolesToSync.getToAdd()) {
            Role role = DiscordUtil.getRole(roleId);
            if (role != null) {
                DiscordUtil.addRole(member, role);
            }
        }

        for (long roleId : rolesToSync.getToRemove()) {
            Role role = DiscordUtil.getRole(roleId);
            if (role != null) {
                DiscordUtil.removeRole(member, role);
            }
        }

        rolesToSync.clear();

        // The group plan is computed from the member here, off the main thread. The changes
        // themselves are applied in a main-thread task.
        SyncItems<String> groupsToSet = SyncCache.getGroupsBasedOnDiscord(member);

        Scheduler.run(() -> {
            // The player may have left while the Discord calls ran. In that case no group is
            // touched.
            if (player.isOnline() && permission.userExists(minecraftId)) {

                for (String groupName : groupsToSet.getToAdd()) {
                    addGroup(minecraftId, groupName);
                }

                for (String groupName : groupsToSet.getToRemove()) {
                    removeGroup(minecraftId, groupName);
                }
            }
        });
    }

    /**
     * Maps a player to the token of their latest group change made by this class. It is a
     * concurrent map because it is written on the main thread and cleared from async timers.
     */
    private static Map<UUID, UUID> changingGroupPlayers = new ConcurrentHashMap<>();

    public static boolean isPlayerGroupChanging(UUID playerId) {
        return changingGroupPlayers.containsKey(playerId);
    }

    private static void addGroup(UUID minecraftId, String groupName) {
        // Null group names and groups the player already has are skipped, so a no-op change
        // neither calls the permission plugin nor sets the marker.
        if (groupName != null && !permission.inGroup(minecraftId, groupName)) {
            UUID pid = UUID.randomUUID();
            changingGroupPlayers.put(minecraftId, pid);
            permission.addGroup(minecraftId, groupName);
            // Only the timer of the latest change clears the marker, so it stays set until 10
            // ticks after the last change.
            Scheduler.runLaterAsync(() -> {
                UUID uuid = changingGroupPlayers.get(minecraftId);
                if (pid.equals(uuid)) {
                    changingGroupPlayers.remove(minecraftId);
                }
            }, 10);
        }
    }

    private static void removeGroup(UUID minecraftId, String groupName) {
        // Mirrors addGroup. Only a group the player is in is removed and marks the player.
        if (groupName != null && permission.inGroup(minecraftId, groupName)) {
            UUID pid = UUID.randomUUID();
            changingGroupPlayers.put(minecraftId, pid);
            permission.removeGroup(minecraftId, groupName);
            // Same marker expiry as in addGroup: only the latest change's timer clears the entry.
            Scheduler.runLaterAsync(() -> {
                UUID uuid = changingGroupPlayers.get(minecraftId);
                if (pid.equals(uuid)) {
                    changingGroupPlayers.remove(minecraftId);
                }
            }, 10);
        }
    }



}
