// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Loaded plugins by name, and the @EventHandler methods of registered listeners. */
public final class StandInPluginManager implements PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final AtomicLong order = new AtomicLong();

    private static final class Handler {
        final Listener listener;
        final Method method;
        final Plugin plugin;
        final EventPriority priority;
        final boolean ignoreCancelled;
        final long order;

        Handler(Listener listener, Method method, Plugin plugin, EventHandler annotation, long order) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
            this.priority = annotation.priority();
            this.ignoreCancelled = annotation.ignoreCancelled();
            this.order = order;
        }
    }

    public synchronized void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Forgets every plugin and listener (server stop). */
    public synchronized void clear() {
        plugins.clear();
        handlers.clear();
    }

    /** Drops the listeners registered for this plugin. */
    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void callEvent(Event event) {
        // The calling thread is not checked: Bukkit throws when a synchronous event is called off
        // the main thread or an asynchronous one on it, while here any event runs on the caller's
        // thread.
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                matching.add(handler);
            }
        }
        matching.sort(Comparator.comparingInt((Handler h) -> h.priority.ordinal()).thenComparingLong(h -> h.order));
        for (Handler handler : matching) {
            // Handlers of disabled plugins still run here, while Bukkit skips them.
            if (handler.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Log.error("Could not pass event " + event.getEventName() + " to "
                        + handler.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                Log.error("Cannot call " + handler.method, e);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only a null plugin is refused; Bukkit also throws when the plugin is not enabled.
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        Set<Method> methods = new LinkedHashSet<>();
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                Log.server("ERROR", plugin.getDescription().getFullName()
                        + " attempted to register an invalid EventHandler method signature \"" + method + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Handler(listener, method, plugin, annotation, order.incrementAndGet()));
        }
    }
}
