// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin.v1_16_R3;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

import standin.GameWorld;
import standin.Log;
import standin.Out;
import standin.StandInConsoleSender;
import standin.StandInInventory;
import standin.StandInOfflinePlayer;
import standin.StandInPlayer;
import standin.StandInPluginManager;
import standin.StandInScheduler;
import standin.StandInServicesManager;

/**
 * The server behind Bukkit.getServer(). Its package ends in v1_16_R3, which the plugin reads as a
 * 1.16.5 server. Players, ops, granted permissions, plugin.yml permissions and commands live here.
 */
public final class StandInServer implements Server {

    private static final String NO_PERMISSION = ChatColor.RED + "I'm sorry, but you do not have permission to perform this command."
            + " Please contact the server administrators if you believe that this is in error.";

    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInConsoleSender console = new StandInConsoleSender();
    private final GameWorld world = new GameWorld();

    private final Map<UUID, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> known = new LinkedHashMap<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, Map<String, Boolean>> grants = new HashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private int joins;

    /** A plugin.yml permission: its default and children. */
    private static final class Permission {
        final String defaultValue;
        final Map<String, Boolean> children = new LinkedHashMap<>();

        Permission(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        boolean valueFor(boolean op) {
            switch (defaultValue) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "not op":
                case "notop":
                case "!op":
                case "not operator":
                case "!operator":
                    return !op;
                default:
                    // Any default value not listed above counts as op in this stub; Bukkit instead
                    // rejects an unknown default value when it reads the permissions of a
                    // plugin.yml.
                    return op;
            }
        }
    }

    // ---- state ------------------------------------------------------------------------------

    /** Forgets players, ops, permissions, commands, plugins, listeners and services (start/stop). */
    public synchronized void reset() {
        online.clear();
        known.clear();
        ops.clear();
        grants.clear();
        permissions.clear();
        commands.clear();
        joins = 0;
        pluginManager.clear();
        servicesManager.clear();
    }

    /**
     * The world file's players: a list of names or of maps {name, uuid (optional), op (optional),
     * permissions (optional list of nodes)}. They are known offline players.
     */
    public void loadPlayers(Object section) {
        if (!(section instanceof List)) {
            return;
        }
        for (Object entry : (List<?>) section) {
            if (entry instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) entry;
                String name = String.valueOf(map.get("name"));
                UUID uuid = map.get("uuid") != null ? UUID.fromString(String.valueOf(map.get("uuid"))) : offlineUuid(name);
                synchronized (this) {
                    known.put(uuid, name);
                    if (Boolean.TRUE.equals(map.get("op"))) {
                        ops.add(uuid);
                    }
                    if (map.get("permissions") instanceof List) {
                        for (Object node : (List<?>) map.get("permissions")) {
                            grants.computeIfAbsent(uuid, k -> new HashMap<>()).put(String.valueOf(node).toLowerCase(Locale.ROOT), true);
                        }
                    }
                }
            } else if (entry != null) {
                String name = String.valueOf(entry);
                synchronized (this) {
                    known.put(offlineUuid(name), name);
                }
            }
        }
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The UUID of a known or online player by name (any case), else the offline UUID of the name. */
    public synchronized UUID uuidOf(String name) {
        for (Map.Entry<UUID, String> entry : known.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) {
                return entry.getKey();
            }
        }
        return offlineUuid(name);
    }

    private synchronized String knownName(UUID uuid, String fallback) {
        return known.getOrDefault(uuid, fallback);
    }

    public StandInScheduler scheduler() {
        return scheduler;
    }

    public GameWorld world() {
        return world;
    }

    // ---- players ----------------------------------------------------------------------------

    /** Brings a player online and fires PlayerJoinEvent (call on the main thread). Null if already online. */
    public StandInPlayer join(String name) {
        StandInPlayer player;
        synchronized (this) {
            UUID uuid = uuidOf(name);
            String canonical = knownName(uuid, name);
            if (online.containsKey(uuid)) {
                Out.println("[server] " + canonical + " is already online");
                return null;
            }
            // Each join places the player 16 blocks further along x than the previous join, at y
            // 64, starting from 0.5; a real server puts a player at their saved position or at the
            // world spawn.
            Location spawn = new Location(world, 16 * joins + 0.5, 64, 0.5);
            joins++;
            player = new StandInPlayer(uuid, canonical, spawn);
            online.put(uuid, player);
            known.put(uuid, canonical);
        }
        Out.println("[server] " + player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Closes the player's inventory, fires PlayerQuitEvent, then takes the player offline. */
    public void quit(String name) {
        StandInPlayer player = onlinePlayer(name);
        if (player == null) {
            Out.println("[server] " + name + " is not online");
            return;
        }
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        synchronized (this) {
            online.remove(player.getUniqueId());
        }
        player.setOffline();
        Out.println("[server] " + player.getName() + " left the game");
    }

    /** The online player of exactly this name (any case), or null. */
    public synchronized StandInPlayer onlinePlayer(String name) {
        for (StandInPlayer player : online.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public void op(String name) {
        UUID uuid = uuidOf(name);
        synchronized (this) {
            ops.add(uuid);
            known.putIfAbsent(uuid, name);
        }
        Out.println("[server] Made " + knownName(uuid, name) + " a server operator");
    }

    public synchronized boolean isOp(UUID uuid) {
        return ops.contains(uuid);
    }

    /** Sets a permission node (with its plugin.yml children) for a player, online or not. */
    public void grant(String name, String node, boolean value) {
        UUID uuid = uuidOf(name);
        synchronized (this) {
            grants.computeIfAbsent(uuid, k -> new HashMap<>()).put(node.toLowerCase(Locale.ROOT), value);
            known.putIfAbsent(uuid, name);
        }
        Out.println("[server] " + knownName(uuid, name) + ": " + node + " = " + value);
    }

    /** Reads the permissions section of a plugin.yml (default, children). */
    public synchronized void registerPermissions(Object section) {
        if (!(section instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) section).entrySet()) {
            String name = String.valueOf(entry.getKey()).toLowerCase(Locale.ROOT);
            Map<?, ?> map = entry.getValue() instanceof Map ? (Map<?, ?>) entry.getValue() : Collections.emptyMap();
            Object def = map.get("default");
            Permission permission = new Permission(def == null ? "op" : String.valueOf(def).toLowerCase(Locale.ROOT));
            Object children = map.get("children");
            if (children instanceof Map) {
                for (Map.Entry<?, ?> child : ((Map<?, ?>) children).entrySet()) {
                    permission.children.put(String.valueOf(child.getKey()).toLowerCase(Locale.ROOT), !Boolean.FALSE.equals(child.getValue()));
                }
            } else if (children instanceof List) {
                for (Object child : (List<?>) children) {
                    permission.children.put(String.valueOf(child).toLowerCase(Locale.ROOT), true);
                }
            }
            permissions.put(name, permission);
        }
    }

    /**
     * As a server decides: set nodes (granted ones, and plugin.yml defaults that apply, each with
     * its children) answer with their value; other registered nodes answer their default; unknown
     * nodes are true for ops only.
     */
    public synchronized boolean hasPermission(UUID uuid, boolean op, String node) {
        Map<String, Boolean> effective = new HashMap<>();
        for (Map.Entry<String, Permission> entry : permissions.entrySet()) {
            if (entry.getValue().valueFor(op)) {
                attach(effective, entry.getKey(), true, 0);
            }
        }
        Map<String, Boolean> set = uuid == null ? null : grants.get(uuid);
        if (set != null) {
            for (Map.Entry<String, Boolean> entry : set.entrySet()) {
                attach(effective, entry.getKey(), entry.getValue(), 0);
            }
        }
        String key = node.toLowerCase(Locale.ROOT);
        if (effective.containsKey(key)) {
            return effective.get(key);
        }
        Permission permission = permissions.get(key);
        return permission != null ? permission.valueFor(op) : op;
    }

    private void attach(Map<String, Boolean> effective, String node, boolean value, int depth) {
        effective.put(node, value);
        Permission permission = permissions.get(node);
        if (permission == null || depth > 16) {
            return;
        }
        for (Map.Entry<String, Boolean> child : permission.children.entrySet()) {
            attach(effective, child.getKey(), child.getValue() == value, depth + 1);
        }
    }

    // ---- commands ---------------------------------------------------------------------------

    /** Registers the commands of a plugin.yml (name, aliases, usage, permission) for the plugin. */
    public synchronized void registerCommands(Plugin plugin, Map<String, Map<String, Object>> section) {
        String prefix = plugin.getName().toLowerCase(Locale.ROOT) + ":";
        for (Map.Entry<String, Map<String, Object>> entry : section.entrySet()) {
            Map<String, Object> map = entry.getValue() == null ? Collections.emptyMap() : entry.getValue();
            List<String> aliases = new ArrayList<>();
            Object aliasValue = map.get("aliases");
            if (aliasValue instanceof List) {
                for (Object alias : (List<?>) aliasValue) {
                    aliases.add(String.valueOf(alias));
                }
            } else if (aliasValue != null) {
                aliases.add(String.valueOf(aliasValue));
            }
            PluginCommand command = new PluginCommand(entry.getKey(), plugin, text(map.get("description")),
                    text(map.get("usage")), aliases, text(map.get("permission")), text(map.get("permission-message")));
            String name = entry.getKey().toLowerCase(Locale.ROOT);
            commands.putIfAbsent(name, command);
            commands.putIfAbsent(prefix + name, command);
            for (String alias : aliases) {
                commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
                commands.putIfAbsent(prefix + alias.toLowerCase(Locale.ROOT), command);
            }
        }
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The plugin's command by name or alias, or null (JavaPlugin.getCommand). */
    public synchronized PluginCommand getPluginCommand(Plugin plugin, String name) {
        PluginCommand command = commands.get(name.toLowerCase(Locale.ROOT));
        return command != null && command.getPlugin() == plugin ? command : null;
    }

    private synchronized PluginCommand command(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs "label args..." (no leading '/') on the main thread. A plugin command checks its
     * permission, runs its executor and sends its usage when that answers false; any other
     * command is printed as "[server] ran: line".
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (scheduler.isRunning() && !scheduler.isMainThread()) {
            throw new IllegalStateException("Asynchronous command dispatch!");
        }
        String[] parts = commandLine.split(" ");
        String label = parts[0];
        String[] args = new String[Math.max(0, parts.length - 1)];
        System.arraycopy(parts, 1, args, 0, args.length);
        PluginCommand command = label.isEmpty() ? null : command(label);
        if (command == null) {
            // An unknown label only prints this console line and returns false; a real server also
            // sends the sender an unknown-command message and can run vanilla commands.
            Out.println("[server] " + (sender instanceof ConsoleCommandSender ? "" : sender.getName() + " ") + "ran: " + commandLine);
            return false;
        }
        String permission = command.getPermission();
        if (permission != null && !sender.hasPermission(permission)) {
            String message = command.getPermissionMessage() == null ? NO_PERMISSION
                    : command.getPermissionMessage().replace("<permission>", permission);
            if (!message.isEmpty()) {
                sender.sendMessage(message);
            }
            return true;
        }
        boolean success = false;
        try {
            if (!command.getPlugin().isEnabled()) {
                throw new IllegalStateException("Cannot execute command '" + label + "' in plugin "
                        + command.getPlugin().getDescription().getFullName() + " - plugin is disabled.");
            }
            CommandExecutor executor = command.getExecutor();
            success = executor != null && executor.onCommand(sender, command, label, args);
        } catch (Throwable t) {
            Log.error("Unhandled exception executing command '" + commandLine + "' in plugin "
                    + command.getPlugin().getDescription().getFullName(), t);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return true;
        }
        if (!success && !command.getUsage().isEmpty()) {
            for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return true;
    }

    /**
     * What a client gets for tab on this buffer ("/discord "): command names while the first word
     * is typed, then the names of online players matching the last word; then TabCompleteEvent may
     * change them. Null when a listener cancels it.
     */
    public List<String> tabComplete(CommandSender sender, String buffer) {
        String line = buffer.startsWith("/") ? buffer.substring(1) : buffer;
        List<String> completions = new ArrayList<>();
        int space = line.indexOf(' ');
        if (space < 0) {
            synchronized (this) {
                for (Map.Entry<String, PluginCommand> entry : commands.entrySet()) {
                    String permission = entry.getValue().getPermission();
                    if (entry.getKey().startsWith(line.toLowerCase(Locale.ROOT)) && !entry.getKey().contains(":")
                            && (permission == null || sender.hasPermission(permission))) {
                        completions.add("/" + entry.getKey());
                    }
                }
            }
        } else if (command(line.substring(0, space)) != null) {
            String last = line.substring(line.lastIndexOf(' ') + 1).toLowerCase(Locale.ROOT);
            for (Player player : getOnlinePlayers()) {
                if (player.getName().toLowerCase(Locale.ROOT).startsWith(last)) {
                    completions.add(player.getName());
                }
            }
        }
        TabCompleteEvent event = new TabCompleteEvent(sender, buffer, completions);
        pluginManager.callEvent(event);
        return event.isCancelled() ? null : event.getCompletions();
    }

    // ---- org.bukkit.Server ------------------------------------------------------------------

    @Override
    public synchronized Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public synchronized Player getPlayer(String name) {
        StandInPlayer exact = onlinePlayer(name);
        if (exact != null) {
            return exact;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (StandInPlayer player : online.values()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lower)) {
                int d = player.getName().length() - name.length();
                if (d < delta) {
                    found = player;
                    delta = d;
                }
            }
        }
        return found;
    }

    @Override
    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer player = online.get(id);
        return player != null ? player : new StandInOfflinePlayer(id, known.get(id));
    }

    @Override
    public synchronized OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = onlinePlayer(name);
        if (player != null) {
            return player;
        }
        // An unknown name gets the offline-mode UUID here; Bukkit's getOfflinePlayer(String) on an
        // online-mode server may instead look the profile up over the network and block while it
        // does.
        UUID uuid = uuidOf(name);
        return new StandInOfflinePlayer(uuid, knownName(uuid, name));
    }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        // This is a snapshot copy taken under the lock, so later joins and quits do not show in
        // it; Bukkit returns a live unmodifiable view of the online players.
        return Collections.unmodifiableList(new ArrayList<>(online.values()));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInServicesManager getServicesManager() {
        return servicesManager;
    }

    /** Sizes 9 to 54 in steps of 9, as for a chest. */
    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new StandInInventory(owner, size, title == null ? "Chest" : title);
    }
}
