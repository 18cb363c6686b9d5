/*
 * Keeps the role-sync settings being edited in the menus as static state, along with the guild's
 * roles, the permission groups and the bot's position. cache() fills it from a MenuData, the menus
 * read and change it through the setters and list accessors, and sync() sends a snapshot to
 * MenuManager.save. cache() appends to the lists and maps, so clear() has to run between sessions
 * or entries are duplicated.
 */
package com.pritalor.discordlink.gui.manager;

import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.SyncSettings;
import com.pritalor.discordlink.common.util.MenuData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class MenuCache {

    private static long onlineRoleId = 0l;
    private static CachedRole onlineRole;

    private static long verifiedRoleId = 0l;
    private static CachedRole verifiedRole;

    private static List<GroupRolePair> pairs = new ArrayList<>();

    private static String boostGroup;
    private static Map<Integer, String> badgeToGroup = new HashMap<>();

    private static List<String> groups = new ArrayList<>();
    private static Map<Long, CachedRole> roleMap = new HashMap<>();
    private static List<CachedRole> roles = new ArrayList<>();

    private static int botPosition;

    /**
     * Moves the data out of menuData. Elements are first copied into the static collections, and
     * only then are the source lists and sync settings cleared, so addAll must come before clear.
     * roleMap must be filled before the verified and online lookups; an id not among the cached
     * roles, such as 0, gives null.
     */
    public static void cache(final MenuData menuData) {
        List<CachedRole> cachedRoles = menuData.getCachedRoles();
        for (CachedRole cachedRole : cachedRoles) {
            roleMap.put(cachedRole.getId(), cachedRole);
        }
        roles.addAll(cachedRoles);
        cachedRoles.clear();

        List<String> cachedGroups = menuData.getGroups();
        groups.addAll(cachedGroups);
        cachedGroups.clear();

        SyncSettings syncSettings = menuData.getSyncSettings();

        verifiedRoleId = syncSettings.getVerifiedRoleId();
        verifiedRole = roleMap.get(verifiedRoleId);

        onlineRoleId = syncSettings.getOnlineRoleId();
        onlineRole = roleMap.get(onlineRoleId);

        pairs.addAll(syncSettings.getPairs());

        boostGroup = syncSettings.getBoostGroup();
        badgeToGroup.putAll(syncSettings.getBadgeToGroup());

        syncSettings.clear();

        botPosition = menuData.getBotPosition();
    }

    /**
     * Copies the pairs and the badge map, so edits made after this call do not change the settings
     * being saved; onComplete is passed on unchanged.
     */
    public static void sync(final Player player, final Runnable onComplete) {
        long verifiedRoleIdCopy = verifiedRoleId;
        long onlineRoleIdCopy = onlineRoleId;
        List<GroupRolePair> pairsCopy = new ArrayList<>(pairs);
        String boostGroupCopy = boostGroup;
        Map<Integer, String> badgeToGroupCopy = new HashMap<>(badgeToGroup);

        SyncSettings syncSettings = new SyncSettings(
                verifiedRoleIdCopy,
                onlineRoleIdCopy,
                pairsCopy,
                boostGroupCopy,
                badgeToGroupCopy
        );

        MenuManager.save(player, syncSettings, onComplete);
    }

    public static void shutdown() {
        clear();
    }

    public static void clear() {
        onlineRoleId = 0l;
        onlineRole = null;

        verifiedRoleId = 0l;
        verifiedRole = null;

        pairs.clear();

        boostGroup = null;
        badgeToGroup.clear();

        groups.clear();
        roleMap.clear();
        roles.clear();

        botPosition = 0;
    }

    // ROLES center

    public static CachedRole getVerifiedRole() {
        return verifiedRole;
    }

    public static long getVerifiedRoleId() {
        return verifiedRoleId;
    }

    /**
     * Keeps the id and the role in step: passing null stores id 0, and the online setter below
     * follows the same rule.
     */
    public static void setVerifiedRole(CachedRole toSet) {
        verifiedRole = toSet;
        verifiedRoleId = (toSet != null) ? toSet.getId() : 0l;
    }

    public static CachedRole getOnlineRole() {
        return onlineRole;
    }

    public static long getOnlineRoleId() {
        return onlineRoleId;
    }

    public static void setOnlineRole(CachedRole toSet) {
        onlineRole = toSet;
        onlineRoleId = (toSet != null) ? toSet.getId() : 0l;
    }

    // pairs city

    public static void addPair(final GroupRolePair pair) {
        pairs.add(pair);
    }

    public static GroupRolePair getPair(final int index) {
        return pairs.get(index);
    }

    /**
     * The argument is an int, so this removes by position, not by object. As with getPair, an
     * index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public static void removePair(final int index) {
        pairs.remove(index);
    }

    /**
     * Returns the live list, so changes made through it are what sync() later copies.
     */
    public static List<GroupRolePair> getPairs() {
        return pairs;
    }

    // boost city

    public static String getBoostGroup() {
        return boostGroup;
    }

    public static void setBoostGroup(String toSet) {
        boostGroup = toSet;
    }

    // badges district

    public static String getBadgeGroup(int tier) {
        // Returns null when no group has been set for the tier.
        return badgeToGroup.get(tier);
    }

    public static void setBadgeGroup(int tier, String group) {
        badgeToGroup.put(tier, group);
    }

    // groups capital

    public static List<String> getGroups() {
        return groups;
    }

    public static List<CachedRole> getRoles() {
        return roles;
    }

    public static CachedRole getRole(final long roleId) {
        return roleMap.get(roleId);
    }

    public static boolean groupExists(final String name) {
        return groups.contains(name);
    }

    public static int getBotPosition() {
        return botPosition;
    }

    /**
     * Combines the pair with cached lookups: whether its group name is in groups, its role from
     * roleMap (null if unknown), and the current bot position.
     */
    public static CachedPair getCachedPair(final GroupRolePair pair) {
        return new CachedPair(
                groupExists(pair.getGroupName()),
                getRole(pair.getRoleIdLong()),
                botPosition,
                pair.getSource()
        );
    }

}
