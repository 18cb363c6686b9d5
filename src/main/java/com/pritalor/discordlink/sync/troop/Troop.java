/*
 * Describes one link between a permission group name and a Discord role id, with source naming the
 * side the link flows from. getUpstream returns that source and getDownstream the opposite side.
 * The arrow text from getSourceArrow is what TroopFlatFile writes between group and role, and
 * parseServer reads the same arrow back, so the two must stay in step.
 */
package com.pritalor.discordlink.sync.troop;

import com.pritalor.discordlink.util.Server;

import java.util.Objects;
import java.util.UUID;

/**
 * A troop is a uni-directional link between a Discord Role and a in-game permission-plugin Group.
 */

public class Troop {

    /**
     * The random id is not part of equals or hashCode, so two troops with the same group, role and
     * source are equal even though their ids differ.
     */
    private UUID id = UUID.randomUUID();
    private String groupID;
    private long roleID;
    private Server source;

    /**
     * Defaults to a placeholder group, role 0 and a Minecraft source.
     */
    public Troop() {
        this.groupID = "-";
        this.roleID = 0;
        this.source = Server.MINECRAFT;
    }

    public Troop(String groupID, long roleID, Server source) {
        this.groupID = groupID;
        this.roleID = roleID;
        this.source = source;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getRoleID() {
        return String.valueOf(roleID);
    }

    public long getRoleIDLong() {
        return roleID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setRoleID(long roleID) {
        this.roleID = roleID;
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

    public String getSourceArrow() {
        // Minecraft-sourced troops render as group ==> role and all others as group <== role.
        return source == Server.MINECRAFT ? " ==> " : " <== ";
    }

    public static Server parseServer(String s) {
        // The Minecraft arrow is checked first, so a string holding both arrows counts as
        // Minecraft. A string with neither arrow gives null.
        if (s.contains(" ==> ")) {
            return Server.MINECRAFT;
        } else if (s.contains(" <== ")) {
            return Server.DISCORD;
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Troop troop = (Troop) o;
        return roleID == troop.roleID && Objects.equals(groupID, troop.groupID) && source == troop.source;
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupID, roleID, source);
    }
}
