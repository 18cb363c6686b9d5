/*
 * A static front for the IMenuManager passed to init(); each method forwards to it. Calling any of
 * them before init() throws NullPointerException, and a later init() replaces the earlier manager.
 */
package com.pritalor.discordlink.gui.manager;

import com.pritalor.discordlink.common.sync.SyncSettings;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class MenuManager {

    private static IMenuManager menuManager;

    public static void init(IMenuManager manager) {
        menuManager = manager;
    }

    public static Plugin getPlugin() {
        return menuManager.getPlugin();
    }

    public static void save(Player player, SyncSettings syncSettings, Runnable onComplete) {
        menuManager.save(player, syncSettings, onComplete);
    }

    public static boolean isNormalItemConsume() {
        return menuManager.isNormalItemConsume();
    }

    public static boolean hasExtendedEnums() {
        return menuManager.hasExtendedEnums();
    }

    public static boolean hasOffhand() {
        return menuManager.hasOffhand();
    }

    public static boolean isLegacyArrows() {
        return menuManager.isLegacyArrows();
    }

}
