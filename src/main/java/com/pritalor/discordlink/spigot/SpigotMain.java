/*
 * Bukkit entry point. On enable it stores itself, detects the server version, then starts
 * DiscordLink with the Spigot adapter.
 */
package com.pritalor.discordlink.spigot;

import com.pritalor.discordlink.DiscordLink;

import org.bukkit.plugin.java.JavaPlugin;

public final class SpigotMain extends JavaPlugin {

    private static SpigotMain plugin;

    @Override
    public void onEnable() {
        plugin = this;
        // Must run before SpigotPlugin is built, because its feature checks read Version's static
        // values.
        Version.init();

        DiscordLink.startup(new SpigotPlugin());
    }

    @Override
    public void onDisable() {
        DiscordLink.shutdown();
    }

    public static SpigotMain getPlugin() {
        return plugin;
    }

}
