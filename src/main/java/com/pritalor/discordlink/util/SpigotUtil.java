/*
 * Disables the given plugin through the Bukkit plugin manager; the object must be a JavaPlugin or
 * the cast throws ClassCastException.
 */
package com.pritalor.discordlink.util;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotUtil {

    public static void shutdownPlugin(Object pluginObject) {
        JavaPlugin plugin = (JavaPlugin) pluginObject;
        plugin.getServer().getPluginManager().disablePlugin(plugin);
    }

}
