/*
 * Do-nothing fallback adapter: it reports no groups and no users, ignores add and remove requests,
 * and says no player is in any troop.
 */
package com.pritalor.discordlink.sync.troop.permission;

import com.pritalor.discordlink.sync.troop.Troop;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

public class Permission_None implements IPermission {

    @Override
    public String getNamespace() {
        // This is the text "null", not a null reference.
        return "null";
    }

    @Override
    public boolean groupExists(String group) {
        return false;
    }

    @Override
    public Collection<String> getGroups() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean userExists(UUID playerID) {
        return false;
    }

    @Override
    public void addTroop(UUID playerID, Troop troop) {

    }

    @Override
    public void removeTroop(UUID playerID, Troop troop) {

    }

    @Override
    public boolean inTroop(UUID userID, Troop troop) {
        return false;
    }

}
