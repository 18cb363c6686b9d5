/*
 * Holds the troops to add and to remove for one player, as TroopCache computes them. The
 * no-argument form uses the shared immutable empty list for both, which TroopCache returns when
 * the permission plugin has no record of the player.
 */
package com.pritalor.discordlink.sync.troop;

import java.util.Collections;
import java.util.List;

public class PlayerTroops {

    private final List<Troop> toAdd;
    private final List<Troop> toRemove;

    public PlayerTroops() {
        this.toAdd = Collections.EMPTY_LIST;
        this.toRemove = Collections.EMPTY_LIST;
    }

    public PlayerTroops(List<Troop> toAdd, List<Troop> toRemove) {
        this.toAdd = toAdd;
        this.toRemove = toRemove;
    }

    public List<Troop> getToAdd() {
        return toAdd;
    }

    public List<Troop> getToRemove() {
        return toRemove;
    }

}
