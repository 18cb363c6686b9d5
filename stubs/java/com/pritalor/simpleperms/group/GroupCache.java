// Stand-in for SimplePerms (not the real plugin): the loaded groups by name.
package com.pritalor.simpleperms.group;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupCache {

    /** Filled once when the plugin enables, read after that; kept in file order. */
    private static final Map<String, Group> groups = new LinkedHashMap<>();

    /** Stand-in: the groups of the world file, loaded when the plugin enables. */
    public static void load(List<String> names) {
        groups.clear();
        names.forEach(name -> groups.put(name, new Group(name)));
    }

    public static boolean hasGroup(String name) {
        return groups.containsKey(name);
    }

    public static Group getGroup(String name) {
        return groups.get(name);
    }

    public static Collection<Group> getAllGroups() {
        return groups.values();
    }
}
