/*
 * Holds the group-role pairs to add and to remove for one player, as two lists stored exactly as
 * passed in.
 */
package com.pritalor.discordlink.sync.pair;

import java.util.Collections;
import java.util.List;

public class PlayerPairs {

    private final List<GroupRolePair> toAdd;
    private final List<GroupRolePair> toRemove;

    public PlayerPairs() {
        // The no-arg form shares the immutable empty list, so adding to either list throws
        // UnsupportedOperationException.
        this.toAdd = Collections.EMPTY_LIST;
        this.toRemove = Collections.EMPTY_LIST;
    }

    public PlayerPairs(List<GroupRolePair> toAdd, List<GroupRolePair> toRemove) {
        this.toAdd = toAdd;
        this.toRemove = toRemove;
    }

    public List<GroupRolePair> getToAdd() {
        return this.toAdd;
    }

    public List<GroupRolePair> getToRemove() {
        return this.toRemove;
    }

}
