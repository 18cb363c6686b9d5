// Stand-in for GroupManager (not the real plugin): one world of groups and users in memory, read from the world file.
package org.anjocaido.groupmanager;

import java.util.Collection;
import java.util.UUID;

import org.anjocaido.groupmanager.data.Group;
import org.anjocaido.groupmanager.data.User;
import org.anjocaido.groupmanager.dataholder.OverloadedWorldHolder;
import org.anjocaido.groupmanager.dataholder.worlds.WorldsHolder;
import org.bukkit.plugin.java.JavaPlugin;

import standin.perms.PermWorld;

public class GroupManager extends JavaPlugin {

    private WorldsHolder worldsHolder;

    public WorldsHolder getWorldsHolder() {
        return worldsHolder;
    }

    /**
     * The first group of the world file is the default (main) group of every user; the members'
     * groups are their subgroups.
     */
    @Override
    public void onEnable() {
        OverloadedWorldHolder world = new OverloadedWorldHolder(PermWorld.groups());
        worldsHolder = new WorldsHolder(world);
        PermWorld.members().forEach((name, groups) -> {
            User user = world.getUser(PermWorld.uuid(name).toString());
            groups.stream().map(world::getGroup).filter(group -> group != null).forEach(user::addSubGroup);
        });
        PermWorld.registerVerb(getName(), new PermWorld.Groups() {
            public Collection<String> all() {
                return world.getGroupList().stream().map(Group::getName).toList();
            }

            public boolean in(UUID id, String group) {
                User user = world.getUser(id.toString());
                return user.getGroupName().equals(group) || user.subGroupListStringCopy().contains(group);
            }

            public void add(UUID id, String name, String group) {
                world.getUser(id.toString()).addSubGroup(world.getGroup(group));
            }

            public void remove(UUID id, String name, String group) {
                world.getUser(id.toString()).removeSubGroup(world.getGroup(group));
            }
        });
    }
}
