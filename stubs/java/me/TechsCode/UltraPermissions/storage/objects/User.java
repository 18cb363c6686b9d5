// Stand-in for UltraPermissions (not the real plugin): a user's groups.
package me.TechsCode.UltraPermissions.storage.objects;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class User {

    private final CopyOnWriteArrayList<Group> groups = new CopyOnWriteArrayList<>();

    public List<Group> getActiveGroups() {
        return List.copyOf(groups);
    }

    public void addGroup(Group group) {
        groups.addIfAbsent(group);
    }

    public void removeGroup(Group group) {
        groups.remove(group);
    }
}
