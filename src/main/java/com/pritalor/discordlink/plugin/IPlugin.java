/*
 * Platform contract that the shared code reaches through the static Plugin facade. It covers
 * lifecycle hooks, capability flags, service accessors, placeholder caching, and in-game features
 * such as the menu UI, fireworks and command registration.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.placeholder.GlobalPlaceholders;
import com.pritalor.discordlink.common.placeholder.MemberData;
import com.pritalor.discordlink.common.plugin.IScheduler;
import com.pritalor.discordlink.common.plugin.Logger;
import com.pritalor.discordlink.common.plugin.Player;

import java.awt.Color;
import java.util.UUID;

public interface IPlugin {

    // Lifecycle
    void onStartup();
    void onShutdown();
    void onReload();

    // Server Features
    boolean supportsChatEvents();
    /**
     * Spigot answers these flags from the detected Version.
     */
    boolean supportsHexColors();
    boolean supportsTextHover();

    // Services Managers
    Logger getLogger();
    String getVersion();
    ConfigLoader getConfigLoader();
    DependencyManager getDependencyManager();
    IScheduler getScheduler();
    /**
     * Plugin has no forwarder for this; MinecraftServer gets its IMinecraftServer through its own
     * init.
     */
    IMinecraftServer getServer();

    // Integrations
    void registerPlaceholders();

    void cacheGlobalPlaceholders(GlobalPlaceholders globalPlaceholders);

    void cachePlaceholders(UUID playerId, MemberData data);

    void forgetPlaceholders(UUID playerId);

    // Minecraft Features
    void launchUi(Player player);

    void playLinkFirework(Player player, Color colorStart, Color colorFade);

    void registerCommand(String command, Command executor);

}
