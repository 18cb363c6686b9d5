// Stand-in for UltraPermissions (not the real plugin): the users and groups.
package me.TechsCode.UltraPermissions;

import java.util.List;

import me.TechsCode.UltraPermissions.storage.collection.GroupList;
import me.TechsCode.UltraPermissions.storage.collection.UserList;

public class UltraPermissionsAPI {

    private final UserList users = new UserList();
    private final GroupList groups;

    UltraPermissionsAPI(List<String> groupNames) {
        groups = new GroupList(groupNames);
    }

    public UserList getUsers() {
        return users;
    }

    public GroupList getGroups() {
        return groups;
    }
}
