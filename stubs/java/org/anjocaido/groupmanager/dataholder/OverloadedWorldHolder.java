// Stand-in for GroupManager (not the real plugin): a world's groups and users.
package org.anjocaido.groupmanager.dataholder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.anjocaido.groupmanager.data.Group;
import org.anjocaido.groupmanager.data.User;

public class OverloadedWorldHolder {

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Group defaultGroup;

    /** The first name is the default group. */
    public OverloadedWorldHolder(List<String> groupNames) {
        groupNames.forEach(name -> groups.put(name, new Group(name)));
        defaultGroup = groups.values().stream().findFirst().orElseGet(() -> new Group("default"));
    }

    /** Null for a group that does not exist. */
    public Group getGroup(String name) {
        return groups.get(name);
    }

    public Collection<Group> getGroupList() {
        return List.copyOf(groups.values());
    }

    /** Made on first lookup, in the default group, as GroupManager does. */
    public User getUser(String userId) {
        return users.computeIfAbsent(userId, id -> new User(id, defaultGroup));
    }
}
