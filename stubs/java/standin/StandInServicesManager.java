// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

/** Service providers by class; the highest priority wins, then the first registered. */
public final class StandInServicesManager implements ServicesManager {

    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Adds the provider without calling the ServiceRegisterEvent that Bukkit's own services
        // manager fires after each registration.
        providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<T> best = null;
        for (RegisteredServiceProvider<?> registration : providers) {
            if (registration.getService() == service
                    && (best == null || registration.getPriority().ordinal() > best.getPriority().ordinal())) {
                best = (RegisteredServiceProvider<T>) registration;
            }
        }
        return best;
    }

    @Override
    public synchronized void unregisterAll(Plugin plugin) {
        // Removes the matching providers silently, unlike Bukkit, which fires a
        // ServiceUnregisterEvent for each provider it removes.
        providers.removeIf(registration -> registration.getPlugin() == plugin);
    }

    public synchronized void clear() {
        providers.clear();
    }
}
