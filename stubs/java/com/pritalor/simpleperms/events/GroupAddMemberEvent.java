// Stand-in for SimplePerms (not the real plugin): a player was added to a group.
package com.pritalor.simpleperms.events;

import java.util.UUID;

import org.bukkit.event.Event;

public class GroupAddMemberEvent extends Event {

    private final UUID userID;

    public GroupAddMemberEvent(UUID userID) {
        this.userID = userID;
    }

    public UUID getUserID() {
        return userID;
    }
}
