/*
 * Carries the result of NodeCache.getPlayerNodes: the nodes a player's permissions grant and the
 * nodes they don't. Both lists are kept as the references passed in.
 */
package com.pritalor.discordlink.sync.node;

import java.util.List;

public class PlayerNodes {

    private final List<Node> toAdd;
    private final List<Node> toRemove;

    public PlayerNodes(List<Node> toAdd, List<Node> toRemove) {
        this.toAdd = toAdd;
        this.toRemove = toRemove;
    }

    public List<Node> getToAdd() {
        return toAdd;
    }

    public List<Node> getToRemove() {
        return toRemove;
    }

}
