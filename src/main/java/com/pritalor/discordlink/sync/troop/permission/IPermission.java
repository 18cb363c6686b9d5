/*
 * Common contract over the supported permission plugins: query groups and users, and add, remove
 * or test a player's membership in a Troop; PermissionPlugin chooses the implementation.
 */
package com.pritalor.discordlink.sync.troop.permission;

import com.pritalor.discordlink.sync.troop.Troop;

import java.util.Collection;
import java.util.UUID;

public interface IPermission {

    String getNamespace();
    boolean groupExists(String group);
    Collection<String> getGroups();
    boolean userExists(UUID playerID);
    void addTroop(UUID playerID, Troop troop);
    void removeTroop(UUID playerID, Troop troop);
    boolean inTroop(UUID userID, Troop troop);

}
