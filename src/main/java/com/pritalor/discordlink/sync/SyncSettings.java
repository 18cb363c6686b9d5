/*
 * Holds one set of sync configuration values: the verified and online role IDs, role permission
 * rules, group-role pairs, a boost group name and a map from badge numbers to group names. The
 * constructor stores the collections as passed without copying them, so the getters return those
 * same objects.
 */
package com.pritalor.discordlink.sync;

import com.pritalor.discordlink.sync.pair.GroupRolePair;
import com.pritalor.discordlink.sync.perm.RolePerm;

import java.util.Collection;
import java.util.Map;

public class SyncSettings {

    private long verifiedRoleId;
    private long onlineRoleId;

    private Collection<RolePerm> rolePerms;
    private Collection<GroupRolePair> pairs;
    private String boostGroup;
    private Map<Integer, String> badgeToGroup;

    public SyncSettings(long verifiedRoleId, long onlineRoleId, Collection<RolePerm> rolePerms, Collection<GroupRolePair> pairs, String boostGroup, Map<Integer, String> badgeToGroup) {
        this.verifiedRoleId = verifiedRoleId;
        this.rolePerms = rolePerms;
        this.onlineRoleId = onlineRoleId;
        this.pairs = pairs;
        this.boostGroup = boostGroup;
        this.badgeToGroup = badgeToGroup;
    }

    public long getVerifiedRoleId() {
        return verifiedRoleId;
    }

    public long getOnlineRoleId() {
        return onlineRoleId;
    }

    public Collection<RolePerm> getRolePerms() {
        return rolePerms;
    }

    public Collection<GroupRolePair> getPairs() {
        return pairs;
    }

    public String getBoostGroup() {
        return boostGroup;
    }

    public Map<Integer, String> getBadgeToGroup() {
        return badgeToGroup;
    }

    /**
     * Empties the three collections in place, so callers holding them through the getters see them
     * empty too; the role IDs and the boost group stay unchanged. A null collection makes this
     * throw.
     */
    public void clear() {
        rolePerms.clear();
        pairs.clear();
        badgeToGroup.clear();
    }
}
