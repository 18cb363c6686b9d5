/*
 * Tracks whether a troop's permission group exists and which Discord role it resolved to, and
 * derives a link status from the two. Each setter recomputes the status, which is CONNECTED only
 * when the role is non-null and the group exists, and DISCONNECTED otherwise. CONNECTED_WARN is
 * never set here.
 */
package com.pritalor.discordlink.sync.troop;

import net.dv8tion.jda.api.entities.Role;

public class LoadedTroop {
    private TroopLinkStatus linkStatus;
    private boolean groupExists;
    private Role role;

    /**
     * Gives the same status calculateLinkStatus would give for no role and no group.
     */
    public LoadedTroop() {
        groupExists = false;
        role = null;
        linkStatus = TroopLinkStatus.DISCONNECTED;
    }

    public LoadedTroop(boolean groupExists, Role role) {
        this.groupExists = groupExists;
        this.role = role;
        calculateLinkStatus();
    }

    public boolean isGroupExists() {
        return groupExists;
    }

    public Role getRole() {
        return role;
    }

    public void setGroupExists(boolean groupExists) {
        this.groupExists = groupExists;
        calculateLinkStatus();
    }

    public void setRole(Role role) {
        this.role = role;
        calculateLinkStatus();
    }

    public TroopLinkStatus getLinkStatus() {
        return linkStatus;
    }

    private void calculateLinkStatus() {
        linkStatus = role != null && groupExists ? TroopLinkStatus.CONNECTED : TroopLinkStatus.DISCONNECTED;
    }
}
