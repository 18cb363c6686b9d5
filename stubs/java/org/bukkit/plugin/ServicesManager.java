// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The provider of highest priority, or null. */
    <T> T load(Class<T> service);

    /** The registration of highest priority, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

    void unregisterAll(Plugin plugin);
}
