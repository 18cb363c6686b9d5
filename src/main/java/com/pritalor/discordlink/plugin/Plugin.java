/*
 * Static facade over the single IPlugin instance. It lets platform-neutral code reach logging,
 * config, scheduling, capability checks, the menu UI, fireworks and placeholder caching without
 * holding a reference. init must run first, because plugin starts null. Console and Scheduler read
 * their logger and scheduler from here in static initialisers, so loading either class earlier
 * fails.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.placeholder.GlobalPlaceholders;
import com.pritalor.discordlink.common.placeholder.MemberData;
import com.pritalor.discordlink.common.plugin.IScheduler;
import com.pritalor.discordlink.common.plugin.Logger;
import com.pritalor.discordlink.common.plugin.Player;

import java.awt.Color;
import java.util.UUID;

public class Plugin {

    private static IPlugin plugin;

    /**
     * Stores the reference used by every static method here; a second call replaces it.
     */
    public static void init(IPlugin discordLinkPlugin) {
        plugin = discordLinkPlugin;
    }

    public static boolean supportsChatEvents() {
        return plugin.supportsChatEvents();
    }

    public static boolean supportsHexColors() {
        return plugin.supportsHexColors();
    }

    public static boolean supportsTextHover() {
        return plugin.supportsTextHover();
    }

    public static Logger getLogger() {
        return plugin.getLogger();
    }

    /**
     * A fixed string, not delegated to the platform implementation.
     */
    public static String getAuthor() {
        return "quillfox";
    }

    public static String getVersion() {
        return plugin.getVersion();
    }

    public static ConfigLoader getConfigLoader() {
        return plugin.getConfigLoader();
    }

    public static DependencyManager getDependencyManager() {
        return plugin.getDependencyManager();
    }

    public static IScheduler getScheduler() {
        return plugin.getScheduler();
    }

    public static void launchUi(Player player) {
        plugin.launchUi(player);
    }

    public static void playLinkFirework(Player player, Color colorStart, Color colorFade) {
        plugin.playLinkFirework(player, colorStart, colorFade);
    }

    /**
     * On Spigot, this method and the two placeholder methods below do nothing.
     */
    public static void cacheGlobalPlaceholders(GlobalPlaceholders globalPlaceholders) {
        plugin.cacheGlobalPlaceholders(globalPlaceholders);
    }

    public static void cachePlaceholders(UUID playerId, MemberData data) {
        plugin.cachePlaceholders(playerId, data);
    }

    public static void forgetPlaceholders(UUID playerId) {
        plugin.forgetPlaceholders(playerId);
    }

}
