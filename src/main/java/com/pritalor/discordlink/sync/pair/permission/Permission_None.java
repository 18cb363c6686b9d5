/*
 * Fallback IPermission that holds no groups: groupExists, userExists and inGroup return false,
 * getGroups is empty, and add or remove calls do nothing.
 */
package com.pritalor.discordlink.sync.pair.permission;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class Permission_None implements IPermission {

    @Override
    public String getNamespace() {
        // The namespace is the four-letter string "null", not a null reference.
        return "null";
    }

    @Override
    public boolean groupExists(String groupName) {
        return false;
    }

    @Override
    public Collection<String> getGroups() {
        // Collections.EMPTY_LIST is immutable, so callers cannot add to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean userExists(UUID playerID) {
        return false;
    }

    @Override
    public void addGroup(UUID playerID, String groupName) {

    }

    @Override
    public void removeGroup(UUID playerID, String groupName) {

    }

    @Override
    public boolean inGroup(UUID playerID, String groupName) {
        return false;
    }

}
