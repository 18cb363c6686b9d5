/*
 * Abstracts a permission plugin. Callers can query groups and users by UUID and add or remove a
 * user's group membership.
 */
package com.pritalor.discordlink.common.perm;

import java.util.Collection;
import java.util.UUID;

public interface IPermPlugin {

    String getName();

    boolean groupExists(String name);

    Collection<String> getGroups();

    boolean userExists(UUID uuid);

    void addGroup(UUID uuid, String group);

    void removeGroup(UUID uuid, String group);

    boolean inGroup(UUID uuid, String group);

}
