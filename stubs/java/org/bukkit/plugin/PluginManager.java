// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    /** Null when no plugin of that name is loaded. */
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    /** Calls, on the calling thread, every registered handler whose parameter accepts the event. */
    void callEvent(Event event);

    void registerEvents(Listener listener, Plugin plugin);
}
