/*
 * Permission plugin used when none is installed: it names itself "-", reports that no group or
 * user exists and no player is in any group, and ignores every add and remove.
 */
package com.pritalor.discordlink.integration;

import com.pritalor.discordlink.common.perm.IPermPlugin;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class PermPlugin_None implements IPermPlugin {
    @Override
    public String getName() {
        return "-";
    }

    @Override
    public boolean groupExists(String groupName) {
        return false;
    }

    @Override
    public Collection<String> getGroups() {
        // The raw empty list is immutable, so callers adding to it get
        // UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean userExists(UUID playerId) {
        return false;
    }

    @Override
    public void addGroup(UUID playerId, String groupName) {

    }

    @Override
    public void removeGroup(UUID playerId, String groupName) {

    }

    @Override
    public boolean inGroup(UUID playerId, String groupName) {
        return false;
    }
}
