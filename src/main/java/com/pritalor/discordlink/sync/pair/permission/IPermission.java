/*
 * Common contract for permission back ends, keyed by player UUID and group name, so sync code can
 * list groups and add, remove or check memberships.
 */
package com.pritalor.discordlink.sync.pair.permission;

import java.util.Collection;
import java.util.UUID;

public interface IPermission {

    String getNamespace();

    boolean groupExists(String groupName);

    Collection<String> getGroups();

    boolean userExists(UUID playerID);

    void addGroup(UUID playerID, String groupName);

    void removeGroup(UUID playerID, String groupName);

    boolean inGroup(UUID playerID, String groupName);


}
