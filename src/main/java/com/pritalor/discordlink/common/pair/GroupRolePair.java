/*
 * Holds one configured pairing of a permission group name with a role id and the side (Server)
 * that drives the sync. Upstream is the source and downstream is the other side. getSourceArrow
 * and parseServer turn the direction into text and back. Equality uses name, role id and source
 * only.
 */
package com.pritalor.discordlink.common.pair;

import com.pritalor.discordlink.common.sync.Server;

import java.util.Objects;
import java.util.UUID;

public class GroupRolePair {

    /**
     * Random per instance and left out of equals and hashCode, so two pairs with the same fields
     * compare equal despite different ids.
     */
    private UUID id;
    private String groupName;
    private long roleId;
    private Server source;

    /**
     * Placeholder values: group "-", role id 0, source MINECRAFT.
     */
    public GroupRolePair() {
        this.id = UUID.randomUUID();
        this.groupName = "-";
        this.roleId = 0l;
        this.source = Server.MINECRAFT;
    }

    public GroupRolePair(String groupName, long roleId, Server source) {
        this.id = UUID.randomUUID();
        this.groupName = groupName;
        this.roleId = roleId;
        this.source = source;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Decimal text of the id, e.g. 123 becomes "123"; getRoleIdLong gives the raw value.
     */
    public String getRoleId() {
        return String.valueOf(roleId);
    }

    public long getRoleIdLong() {
        return roleId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public Server getSource() {
        return source;
    }

    public void setSource(Server source) {
        this.source = source;
    }

    public Server getUpstream() {
        return source;
    }

    public Server getDownstream() {
        return source.getOther();
    }

    /**
     * The arrow points from source to target, with spaces on both sides so parseServer can find it
     * inside a longer line.
     */
    public String getSourceArrow() {
        return (source == Server.MINECRAFT) ? " ==> " : " <== ";
    }

    /**
     * Reverses getSourceArrow by substring search: a line containing " ==> " gives MINECRAFT and
     * is checked first, " <== " gives DISCORD, and neither gives null. A null argument throws.
     */
    public static Server parseServer(String s) {
        if (s.contains(" ==> ")) {
            return Server.MINECRAFT;
        } else if (s.contains(" <== ")) {
            return Server.DISCORD;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupRolePair pair = (GroupRolePair) o;
        return roleId == pair.roleId &&
                Objects.equals(groupName, pair.groupName) &&
                source == pair.source;
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupName, roleId, source);
    }

}
