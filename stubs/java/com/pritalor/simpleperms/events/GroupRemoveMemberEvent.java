// Stand-in for SimplePerms (not the real plugin): a player was removed from a group.
package com.pritalor.simpleperms.events;

import java.util.UUID;

import org.bukkit.event.Event;

public class GroupRemoveMemberEvent extends Event {

    private final UUID userID;

    public GroupRemoveMemberEvent(UUID userID) {
        this.userID = userID;
    }

    public UUID getUserID() {
        return userID;
    }
}
