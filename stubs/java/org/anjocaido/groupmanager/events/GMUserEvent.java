// Stand-in for GroupManager (not the real plugin): a user's data changed.
package org.anjocaido.groupmanager.events;

import org.anjocaido.groupmanager.data.User;
import org.bukkit.event.Event;

public class GMUserEvent extends Event {

    private final User user;

    public GMUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
