// Stand-in for GroupManager (not the real plugin): a group by name.
package org.anjocaido.groupmanager.data;

public class Group {

    private final String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
