/*
 * Pairs the items a sync should add with those it should remove.
 */
package com.pritalor.discordlink.sync;

import java.util.Collection;

public class SyncItems<T> {

    private final Collection<T> toAdd;
    private final Collection<T> toRemove;

    /**
     * The collections are kept as given, not copied, so clear also empties the caller's
     * collections.
     */
    public SyncItems(Collection<T> toAdd, Collection<T> toRemove) {
        this.toAdd = toAdd;
        this.toRemove = toRemove;
    }

    public Collection<T> getToAdd() {
        return toAdd;
    }

    public Collection<T> getToRemove() {
        return toRemove;
    }

    public void clear() {
        toAdd.clear();
        toRemove.clear();
    }
}
