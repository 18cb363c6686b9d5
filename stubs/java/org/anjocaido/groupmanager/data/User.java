// Stand-in for GroupManager (not the real plugin): a user's main group and subgroups; a subgroup change fires GMUserEvent.
package org.anjocaido.groupmanager.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anjocaido.groupmanager.events.GMUserEvent;
import org.bukkit.Bukkit;

public class User {

    private final String uuid;
    private final Group group;
    private final CopyOnWriteArrayList<Group> subGroups = new CopyOnWriteArrayList<>();

    public User(String uuid, Group group) {
        this.uuid = uuid;
        this.group = group;
    }

    public String getUUID() {
        return uuid;
    }

    public String getGroupName() {
        return group.getName();
    }

    public List<String> subGroupListStringCopy() {
        List<String> names = new ArrayList<>();
        subGroups.forEach(subGroup -> names.add(subGroup.getName()));
        return names;
    }

    public void addSubGroup(Group subGroup) {
        if (subGroup != group && subGroups.addIfAbsent(subGroup)) changed();
    }

    public boolean removeSubGroup(Group subGroup) {
        boolean removed = subGroups.remove(subGroup);
        if (removed) changed();
        return removed;
    }

    private void changed() {
        // The event carries only the user and no kind of change, unlike GroupManager's
        // GMUserEvent, which also names the action.
        Bukkit.getPluginManager().callEvent(new GMUserEvent(this));
    }
}
