// Stand-in server helper (not part of the Bukkit API): sets up and toggles a JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;

public final class StandInLoader {

    private StandInLoader() {
    }

    public static void init(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder, Logger logger) {
        plugin.init(description, dataFolder, logger);
    }

    /** Marks the plugin enabled, then runs onEnable (it stays enabled if onEnable throws). */
    public static void enable(JavaPlugin plugin) {
        plugin.setEnabledFlag(true);
        plugin.onEnable();
    }

    /** Marks the plugin disabled, then runs onDisable. */
    public static void disable(JavaPlugin plugin) {
        plugin.setEnabledFlag(false);
        plugin.onDisable();
    }
}
