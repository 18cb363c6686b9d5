// Stand-in for SimplePerms (not the real plugin): groups and members in memory, read from the world file.
package com.pritalor.simpleperms;

import com.pritalor.simpleperms.group.Group;
import com.pritalor.simpleperms.group.GroupCache;
import com.pritalor.simpleperms.user.UserCache;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

import standin.perms.PermWorld;

public class SimplePerms extends JavaPlugin {

    @Override
    public void onEnable() {
        GroupCache.load(PermWorld.groups());
        PermWorld.members().forEach((name, groups) -> {
            UUID id = PermWorld.uuid(name);
            UserCache.register(id);
            for (String group : groups) {
                if (GroupCache.hasGroup(group)) GroupCache.getGroup(group).addMember(id);
            }
        });
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                return GroupCache.getAllGroups().stream().map(Group::getName).toList();
            }

            public boolean in(UUID id, String group) {
                return GroupCache.getGroup(group).isMember(id);
            }

            public void add(UUID id, String name, String group) {
                UserCache.register(id);
                GroupCache.getGroup(group).addMember(id);
            }

            public void remove(UUID id, String name, String group) {
                GroupCache.getGroup(group).removeMember(id);
            }
        });
    }
}
