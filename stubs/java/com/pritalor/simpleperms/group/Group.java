// Stand-in for SimplePerms (not the real plugin): a group and its members; changes fire SimplePerms' events.
package com.pritalor.simpleperms.group;

import com.pritalor.simpleperms.events.GroupAddMemberEvent;
import com.pritalor.simpleperms.events.GroupRemoveMemberEvent;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

public class Group {

    private final String name;
    private final Set<UUID> members = ConcurrentHashMap.newKeySet();

    Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isMember(UUID id) {
        return members.contains(id);
    }

    public void addMember(UUID id) {
        if (members.add(id)) Bukkit.getPluginManager().callEvent(new GroupAddMemberEvent(id));
    }

    public void removeMember(UUID id) {
        if (members.remove(id)) Bukkit.getPluginManager().callEvent(new GroupRemoveMemberEvent(id));
    }
}
