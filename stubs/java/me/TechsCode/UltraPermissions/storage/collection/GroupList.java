// Stand-in for UltraPermissions (not the real plugin): the groups, in file order.
package me.TechsCode.UltraPermissions.storage.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import me.TechsCode.UltraPermissions.storage.objects.Group;

public class GroupList implements Iterable<Group> {

    private final List<Group> groups = new ArrayList<>();

    public GroupList(List<String> names) {
        names.forEach(name -> groups.add(new Group(name)));
    }

    public Optional<Group> name(String name) {
        return groups.stream().filter(group -> group.getName().equals(name)).findFirst();
    }

    @Override
    public Iterator<Group> iterator() {
        return List.copyOf(groups).iterator();
    }
}
