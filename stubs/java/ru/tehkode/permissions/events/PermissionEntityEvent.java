// Stand-in for PermissionsEx (not the real plugin): a user's data changed.
package ru.tehkode.permissions.events;

import org.bukkit.event.Event;

public class PermissionEntityEvent extends Event {

    private final String entityIdentifier;

    public PermissionEntityEvent(String entityIdentifier) {
        this.entityIdentifier = entityIdentifier;
    }

    public String getEntityIdentifier() {
        return entityIdentifier;
    }
}
