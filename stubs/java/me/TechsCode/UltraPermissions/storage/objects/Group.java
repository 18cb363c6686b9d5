// Stand-in for UltraPermissions (not the real plugin): a group by name.
package me.TechsCode.UltraPermissions.storage.objects;

public class Group {

    private final String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
