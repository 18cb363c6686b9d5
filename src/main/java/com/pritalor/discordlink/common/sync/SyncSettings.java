/*
 * Bundles the sync configuration: verified and online role ids, the group-role pairs, the boost
 * group, and a badge-number-to-group map.
 */
package com.pritalor.discordlink.common.sync;

import com.pritalor.discordlink.common.pair.GroupRolePair;

import java.util.Collection;
import java.util.Map;

public class SyncSettings {

    private long verifiedRoleId;
    private long onlineRoleId;
    private Collection<GroupRolePair> pairs;
    private String boostGroup;
    private Map<Integer, String> badgeToGroup;

    /**
     * Stores the given collection and map directly, so later changes by either holder are seen by
     * both.
     */
    public SyncSettings(long verifiedRoleId, long onlineRoleId, Collection<GroupRolePair> pairs, String boostGroup, Map<Integer, String> badgeToGroup) {
        this.verifiedRoleId = verifiedRoleId;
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
     * Empties the pairs and badge map in place, which also empties the caller's collections; the
     * role ids and boost group are kept.
     */
    public void clear() {
        pairs.clear();
        badgeToGroup.clear();
    }

}
