// Stand-in for PlaceholderAPI (not the real plugin): the registered expansions, and the `papi` console verb that resolves placeholders with them.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Out;
import standin.ServerConsole;
import standin.StandIn;
import standin.perms.PermWorld;

public class PlaceholderAPIPlugin extends JavaPlugin {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    public static boolean register(PlaceholderExpansion expansion) {
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion) == null;
    }

    /** Replaces each %identifier_params% that a registered expansion answers; the rest stays. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = expansions.get(matcher.group(1).toLowerCase(Locale.ROOT));
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(out).toString();
    }

    @Override
    public void onEnable() {
        expansions.clear();
        ServerConsole.verb("papi", rest -> {
            String[] args = rest.split("\\s+", 2);
            if (args.length < 2) throw new ServerConsole.UsageException("papi NAME PLACEHOLDER");
            String text = args[1].contains("%") ? args[1] : "%" + args[1] + "%";
            StandIn.onMain(() -> {
                UUID id = PermWorld.uuid(args[0]);
                OfflinePlayer player = Bukkit.getPlayer(id) != null ? Bukkit.getPlayer(id) : Bukkit.getOfflinePlayer(id);
                Out.println("[PlaceholderAPI] " + args[0] + " " + text + " = " + setPlaceholders(player, text));
            });
        });
    }
}
