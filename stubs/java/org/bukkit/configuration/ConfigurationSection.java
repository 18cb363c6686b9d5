// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** A map of values addressed by paths whose parts are joined with '.'. */
public interface ConfigurationSection {

    /** Keys of this section; deep also lists the paths inside child sections. */
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** Creates missing parent sections; null removes the value. */
    void set(String path, Object value);

    /** Any non-null value as text (toString), else def. */
    String getString(String path);

    String getString(String path, String def);

    /** A number value, else def (0). */
    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    /** A boolean value, else def (false). */
    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    /** The strings (and numbers/booleans as text) of a list; empty when missing. */
    List<String> getStringList(String path);

    /** Null when the path is missing or not a section. */
    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);
}
