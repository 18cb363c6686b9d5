// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The parts of plugin.yml that are read: name, version, main and commands. */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String name, String version, String mainClass) {
        this(name, version, mainClass, Collections.emptyMap());
    }

    public PluginDescriptionFile(String name, String version, String mainClass, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.version = version;
        this.main = mainClass;
        this.commands = Collections.unmodifiableMap(new LinkedHashMap<>(commands));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Command name -> its plugin.yml keys (description, usage, aliases, permission, ...). */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /** "Name vVersion". */
    public String getFullName() {
        return name + " v" + version;
    }
}
