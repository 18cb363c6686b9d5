// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.StandInLoader;
import org.yaml.snakeyaml.Yaml;

import standin.v1_16_R3.StandInServer;

/**
 * Starts the stand-in server in the working directory: the stand-in plugins of the world file,
 * then DiscordLink from /plugin.yml, as a server would (all loaded, then enabled in order on the
 * main thread). main reads console lines from stdin; tests use start, run and stop.
 */
public final class StandIn {

    /** Stand-in plugins by name (instantiated by reflection). */
    private static final Map<String, String> STAND_IN_PLUGINS = new LinkedHashMap<>();

    static {
        STAND_IN_PLUGINS.put("BotBank", "com.pritalor.botbank.BotBank");
        STAND_IN_PLUGINS.put("SimplePerms", "com.pritalor.simpleperms.SimplePerms");
        STAND_IN_PLUGINS.put("ApiHero", "com.pritalor.apihero.ApiHero");
        STAND_IN_PLUGINS.put("PermissionsEx", "ru.tehkode.permissions.bukkit.PermissionsEx");
        STAND_IN_PLUGINS.put("UltraPermissions", "me.TechsCode.UltraPermissions.UltraPermissions");
        STAND_IN_PLUGINS.put("GroupManager", "org.anjocaido.groupmanager.GroupManager");
        STAND_IN_PLUGINS.put("LuckPerms", "standin.luckperms.LuckPermsPlugin");
        STAND_IN_PLUGINS.put("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin");
    }

    /** How long run(line) waits for the server to settle. */
    private static final long IDLE_TIMEOUT_MS = 5000;

    private static final StandInServer SERVER = new StandInServer();
    private static final List<JavaPlugin> enabled = new ArrayList<>();
    private static volatile boolean running;

    private StandIn() {
    }

    public static StandInServer server() {
        return SERVER;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isMainThread() {
        return SERVER.scheduler().isMainThread();
    }

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        String line;
        while (running && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) {
                Out.println("> " + line);
            }
            run(line);
        }
        stop();
        System.exit(0);
    }

    /** Starts the server (again after stop, with the same Server object and a fresh state). */
    public static synchronized void start() {
        if (running) {
            return;
        }
        if (Bukkit.getServer() == null) {
            Bukkit.setServer(SERVER);
        }
        Out.println("[server] Starting the stand-in server (1.16.5) in " + new File("").getAbsolutePath());
        World.reload();
        SERVER.reset();
        SERVER.loadPlayers(World.get("players"));
        SERVER.scheduler().start();
        running = true;

        List<JavaPlugin> loaded = new ArrayList<>();
        for (String name : World.plugins()) {
            String className = STAND_IN_PLUGINS.get(name);
            if (className == null) {
                Out.println("[server] Unknown stand-in plugin '" + name + "' (known: " + STAND_IN_PLUGINS.keySet() + ")");
                continue;
            }
            JavaPlugin plugin = load(new PluginDescriptionFile(name, "1.0.0", className));
            if (plugin != null) {
                loaded.add(plugin);
            }
        }
        JavaPlugin main = loadFromPluginYml();
        if (main != null) {
            loaded.add(main);
        }
        for (JavaPlugin plugin : loaded) {
            onMain(() -> enable(plugin));
        }
        Out.println("[server] Done: " + enabled.size() + " plugin(s) enabled");
        waitIdle();
    }

    private static JavaPlugin loadFromPluginYml() {
        Map<String, Object> yml;
        try (InputStream in = StandIn.class.getResourceAsStream("/plugin.yml")) {
            if (in == null) {
                Out.println("[server] No /plugin.yml on the classpath: DiscordLink is not loaded");
                return null;
            }
            Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
            yml = root instanceof Map ? castMap(root) : Collections.emptyMap();
        } catch (Exception e) {
            Log.error("Cannot read /plugin.yml", e);
            return null;
        }
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        if (yml.get("commands") instanceof Map) {
            for (Map.Entry<String, Object> entry : castMap(yml.get("commands")).entrySet()) {
                commands.put(entry.getKey(), entry.getValue() instanceof Map ? castMap(entry.getValue()) : new LinkedHashMap<>());
            }
        }
        PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")),
                String.valueOf(yml.get("version")), String.valueOf(yml.get("main")), commands);
        JavaPlugin plugin = load(description);
        if (plugin != null) {
            SERVER.registerCommands(plugin, commands);
            SERVER.registerPermissions(yml.get("permissions"));
        }
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
            out.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return out;
    }

    private static JavaPlugin load(PluginDescriptionFile description) {
        try {
            Class<?> type = Class.forName(description.getMain());
            JavaPlugin plugin = (JavaPlugin) type.getDeclaredConstructor().newInstance();
            StandInLoader.init(plugin, description, new File("plugins", description.getName()), Log.forPlugin(description.getName()));
            SERVER.getPluginManager().addPlugin(plugin);
            return plugin;
        } catch (ClassNotFoundException e) {
            Out.println("[server] Plugin " + description.getName() + " is missing: no class " + description.getMain());
        } catch (Throwable t) {
            Log.error("Could not load plugin " + description.getFullName(), t);
        }
        return null;
    }

    private static void enable(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        enabled.add(plugin);
        try {
            StandInLoader.enable(plugin);
        } catch (Throwable t) {
            Log.error("Error occurred while enabling " + plugin.getDescription().getFullName(), t);
        }
    }

    private static void disable(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            StandInLoader.disable(plugin);
        } catch (Throwable t) {
            Log.error("Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        SERVER.getScheduler().cancelTasks(plugin);
        SERVER.getServicesManager().unregisterAll(plugin);
        SERVER.getPluginManager().unregisterAll(plugin);
    }

    /**
     * Disables DiscordLink, then the stand-in plugins (reverse order), drops the players without
     * events, stops the scheduler and forgets the state.
     */
    public static synchronized void stop() {
        if (!running) {
            return;
        }
        Out.println("[server] Stopping the server");
        List<JavaPlugin> toDisable = new ArrayList<>(enabled);
        Collections.reverse(toDisable);
        for (JavaPlugin plugin : toDisable) {
            onMain(() -> disable(plugin));
        }
        enabled.clear();
        running = false;
        SERVER.scheduler().stop();
        SERVER.reset();
        Out.println("[server] Stopped");
    }

    /** Runs one console line, waits until the server settles and returns the lines printed meanwhile. */
    public static List<String> run(String line) {
        ServerConsole.run(line);
        waitIdle();
        return Out.take();
    }

    /**
     * Waits until no main-thread task is due within a tick and no async task runs (at most 5 s;
     * then prints a line and returns false).
     */
    public static boolean waitIdle() {
        if (!running || isMainThread()) {
            return true;
        }
        // The server and the in-memory Discord hand work to each other, so both must be idle in
        // the same pass.
        long end = System.currentTimeMillis() + IDLE_TIMEOUT_MS;
        boolean idle = false;
        while (!idle && System.currentTimeMillis() < end) {
            idle = SERVER.scheduler().waitIdle(IDLE_TIMEOUT_MS)
                    & standin.discord.Discord.awaitIdle(IDLE_TIMEOUT_MS)
                    & SERVER.scheduler().waitIdle(IDLE_TIMEOUT_MS)
                    && standin.discord.Discord.isIdle();
        }
        if (!idle && running) {
            Out.println("[server] still busy after " + IDLE_TIMEOUT_MS / 1000 + " s");
        }
        return idle;
    }

    /**
     * Runs code on the main thread and waits for it (at once when already there or when the
     * server is not running). Exceptions are printed.
     */
    public static void onMain(Runnable code) {
        if (!SERVER.scheduler().isRunning() || isMainThread()) {
            runLogged(code);
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        SERVER.scheduler().runMain(() -> {
            try {
                runLogged(code);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                Out.println("[server] the main thread did not run the task within 30 s");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs code of another stand-in on the async pool; run(line) waits for it like a plugin's async task. */
    public static void async(Runnable code) {
        SERVER.scheduler().runAsync(() -> runLogged(code));
    }

    private static void runLogged(Runnable code) {
        try {
            code.run();
        } catch (Throwable t) {
            Log.error("Exception in stand-in code: " + t, t);
        }
    }
}
