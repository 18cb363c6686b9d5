/*
 * Holds the role permissions to add and to remove for one player, keeping the caller's two lists
 * by reference without checks.
 */
package com.pritalor.discordlink.sync.perm;

import java.util.List;

public class PlayerRolePerms {

    private final List<RolePerm> toAdd;
    private final List<RolePerm> toRemove;

    public PlayerRolePerms(List<RolePerm> toAdd, List<RolePerm> toRemove) {
        this.toAdd = toAdd;
        this.toRemove = toRemove;
    }

    public List<RolePerm> getToAdd() {
        return toAdd;
    }

    public List<RolePerm> getToRemove() {
        return toRemove;
    }

}
