// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.event;

/** Base of all events; subclasses need nothing else (listeners are found by parameter type). */
public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
