/*
 * Holds the role-sync configuration in static state shared by the whole plugin: verified and
 * online roles, group-role pairs, a boost group and a boost-tier-to-group map. load fills it from
 * a SyncSettings, the constructor and reload fill it from the flat file, and shutdown and
 * saveAsync write it back. The sync methods turn the pairs into add and remove sets in each
 * direction: Minecraft groups decide Discord roles, while Discord roles plus boost status decide
 * Minecraft groups. Menu data and saves work on copies, so later changes to the cache do not alter
 * them.
 */
package com.pritalor.discordlink.sync;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.boost.Boost;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.perm.IPermPlugin;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.common.sync.SyncSettings;
import com.pritalor.discordlink.common.util.MenuData;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

public class SyncCache {

    private static long onlineRoleId;
    private static Role onlineRole;
    private static long verifiedRoleId;
    private static Role verifiedRole;
    private static List<GroupRolePair> pairs = new ArrayList<>();
    private static String boostGroup;
    private static Map<Integer, String> badgeToGroup = new HashMap<>();
    private static SyncFlatFile syncFlatFile = new SyncFlatFile();

    /**
     * Creating an instance only loads the static state from the file; the instance itself holds
     * nothing.
     */
    public SyncCache() {
        load(syncFlatFile.loadSettings());
    }

    public static void load(SyncSettings syncSettings) {
        // The collections are cleared first so a load replaces the old settings instead of adding
        // to them.
        pairs.clear();
        badgeToGroup.clear();
        verifiedRoleId = syncSettings.getVerifiedRoleId();
        // Role objects are looked up once here, so getVerifiedRole and getOnlineRole return what
        // was found at load time.
        verifiedRole = DiscordUtil.getRole(verifiedRoleId);
        onlineRoleId = syncSettings.getOnlineRoleId();
        onlineRole = DiscordUtil.getRole(onlineRoleId);
        pairs.addAll(syncSettings.getPairs());
        boostGroup = syncSettings.getBoostGroup();
        badgeToGroup.putAll(syncSettings.getBadgeToGroup());

        // The pairs and badge map have already been copied into the cache's own collections, so
        // clearing the settings object leaves the cache intact.
        syncSettings.clear();
    }

    public static void reload() {
        pairs.clear();
        load(syncFlatFile.loadSettings());
    }

    public static void shutdown() {
        // Writes on the calling thread, unlike saveAsync, and empties the pair list after storing.
        SyncSettings syncSettings = new SyncSettings(verifiedRoleId, onlineRoleId, pairs, boostGroup, badgeToGroup);
        syncFlatFile.store(syncSettings);
        syncSettings.clear();
        pairs.clear();
    }

    //menu data
    public static MenuData getMenuData() {
        // Settings are built from copies so the menu can edit them without changing the cache
        // until they come back through load.
        long verifiedRoleIdCopy = verifiedRoleId;
        long onlineRoleIdCopy = onlineRoleId;
        List<GroupRolePair> pairsCopy = new ArrayList<>(pairs);
        String boostGroupCopy = boostGroup;
        Map<Integer, String> badgeToGroupCopy = new HashMap<>(badgeToGroup);

        SyncSettings syncSettings = new SyncSettings(verifiedRoleIdCopy, onlineRoleIdCopy, pairsCopy, boostGroupCopy, badgeToGroupCopy);

        List<String> groups = new ArrayList<>(DiscordLink.getPermPlugin().getGroups());
        List<CachedRole> cachedRoles = new ArrayList<>();
        for (Role role : DiscordLink.getGuild().getRoles()) {
            cachedRoles.add(new CachedRole(role.getName(), role.getIdLong(), role.getColor(), role.getPosition(), role.isPublicRole()));
        }

        return new MenuData(syncSettings, cachedRoles, groups, DiscordUtil.getBotPosition());
    }

    //roles
    public static Role getVerifiedRole() {
        return verifiedRole;
    }

    public static Role getOnlineRole() {
        return onlineRole;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the pair list.
     */
    public static GroupRolePair getPair(int index) {
        return pairs.get(index);
    }

    //sync
    public static SyncItems<Long> getRoleBasedOnMinecraft(Player player) {
        IPermPlugin permissionPlugin = DiscordLink.getPermPlugin();
        UUID playerId = player.getUniqueId();

        // A role id is added when the player is in any group paired with it; if the permission
        // plugin has no such user, both sets stay empty and no role changes.
        Set<Long> toAdd = new HashSet<>();
        if (permissionPlugin.userExists(playerId)) {
            for (GroupRolePair pair : getMinecraftSourcedPairs()) {
                if (permissionPlugin.inGroup(playerId, pair.getGroupName())) {
                    toAdd.add(pair.getRoleIdLong());
                }
            }
        }

        Set<Long> toRemove = new HashSet<>();
        if (permissionPlugin.userExists(playerId)) {
            for (GroupRolePair pair : getMinecraftSourcedPairs()) {
                // Removal is decided by role id, so a role matched by one pair is kept even when
                // another pair with the same role does not match. Example: pairs vip to 100 and
                // staff to 200 for a vip player give add {100} and remove {200}.
                if (!toAdd.contains(pair.getRoleIdLong())) {
                    toRemove.add(pair.getRoleIdLong());
                }
            }
        }

        return new SyncItems<>(toAdd, toRemove);
    }

    public static List<GroupRolePair> getMinecraftSourcedPairs() {
        List<GroupRolePair> minecraftSourced = new ArrayList<>();
        for (GroupRolePair pair : pairs) {
            if (pair.getUpstream() == Server.MINECRAFT) {
                minecraftSourced.add(pair);
            }
        }
        return minecraftSourced;
    }

    public static SyncItems<String> getGroupsBasedOnDiscord(Member member) {
        long memberId = member.getIdLong();
        Set<Long> roleIds = new HashSet<>();
        for (Role role : member.getRoles()) {
            roleIds.add(role.getIdLong());
        }

        Set<String> toAdd = new HashSet<>();
        // Group removal below is by name, so a group kept by any matching pair is never removed by
        // another pair with the same group.
        for (GroupRolePair pair : getDiscordSourcedPairs()) {
            if (roleIds.contains(pair.getRoleIdLong())) {
                toAdd.add(pair.getGroupName());
            }
        }
        // Boosters also get the boost group, if one is set, and the group mapped to their boost
        // tier, if any.
        if (Boost.isBooster(memberId)) {
            if (boostGroup != null) {
                toAdd.add(boostGroup);
            }

            Integer tier = Boost.getTier(memberId);
            if (tier != null) {
                String group = badgeToGroup.get(tier);
                if (group != null) {
                    toAdd.add(group);
                }
            }
        }

        Set<String> toRemove = new HashSet<>();
        for (GroupRolePair pair : getDiscordSourcedPairs()) {
            if (!toAdd.contains(pair.getGroupName())) {
                toRemove.add(pair.getGroupName());
            }
        }
        if (!Boost.isBooster(memberId)) {
            if (!toAdd.contains(boostGroup)) {
                toRemove.add(boostGroup);
            }
        }
        // Every badge group not already added is removed. Example: tiers 1 to a and 2 to b for a
        // tier-2 booster put b in toAdd and a in toRemove.
        for (String group : badgeToGroup.values()) {
            if (!toAdd.contains(group)) {
                toRemove.add(group);
            }
        }

        return new SyncItems<>(toAdd, toRemove);
    }

    public static List<GroupRolePair> getDiscordSourcedPairs() {
        List<GroupRolePair> discordSourced = new ArrayList<>();
        for (GroupRolePair pair : pairs) {
            if (pair.getUpstream() == Server.DISCORD) {
                discordSourced.add(pair);
            }
        }
        return discordSourced;
    }

    public static List<GroupRolePair> getPairs() {
        // Returns the live list, not a copy, so changes to it change the cache.
        return pairs;
    }

    public static String getBoostGroup() {
        return boostGroup;
    }

    public static String getBadgeGroup(int tier) {
        return badgeToGroup.get(tier);
    }

    public static Collection<String> getBadgeGroups() {
        return badgeToGroup.values();
    }

    //save
    public static void saveAsync() {
        // Fields are copied on the calling thread so changes made after this call do not alter
        // what the background task writes.
        long verifiedRoleIdCopy = verifiedRoleId;
        long onlineRoleIdCopy = onlineRoleId;
        List<GroupRolePair> pairsCopy = new ArrayList<>(pairs);
        String boostGroupCopy = boostGroup;
        Map<Integer, String> badgeToGroupCopy = new HashMap<>(badgeToGroup);
        Scheduler.runAsync(() -> {
            SyncSettings syncSettings = new SyncSettings(verifiedRoleIdCopy, onlineRoleIdCopy, pairsCopy, boostGroupCopy, badgeToGroupCopy);
            syncFlatFile.store(syncSettings);
            syncSettings.clear();
        });
    }
}
