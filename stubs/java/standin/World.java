// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The world file: the classpath resource /standin-world.yml, or the file named by the system
 * property standin.world. Read on first use and again by reload() (StandIn.start calls it).
 */
public final class World {

    private static Map<String, Object> data;

    private World() {
    }

    public static synchronized void reload() {
        data = null;
        load();
    }

    private static synchronized Map<String, Object> load() {
        if (data != null) {
            return data;
        }
        String file = System.getProperty("standin.world");
        Map<String, Object> map = new LinkedHashMap<>();
        try (InputStream in = file != null ? new FileInputStream(file) : World.class.getResourceAsStream("/standin-world.yml")) {
            if (in == null) {
                Log.server("WARN", "No world file: /standin-world.yml is not on the classpath");
            } else {
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                Object root = new Yaml().load(reader);
                if (root instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
                        map.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            Log.error("Cannot read the world file " + (file != null ? file : "/standin-world.yml"), e);
        }
        data = map;
        return data;
    }

    /** The raw value of a top-level key, or null. */
    public static Object get(String key) {
        return load().get(key);
    }

    /** A top-level map section; empty when absent or not a map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> section(String key) {
        Object value = get(key);
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    /** The names of the stand-in plugins to enable, in order. */
    public static List<String> plugins() {
        List<String> names = new ArrayList<>();
        Object value = get("plugins");
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                names.add(String.valueOf(item));
            }
        }
        return names;
    }
}
