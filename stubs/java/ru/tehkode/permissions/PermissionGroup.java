// Stand-in for PermissionsEx (not the real plugin): a group by name.
package ru.tehkode.permissions;

public class PermissionGroup {

    private final String name;

    PermissionGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
