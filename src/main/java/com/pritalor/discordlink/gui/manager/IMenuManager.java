/*
 * Declares the server-dependent operations the menus need: the owning plugin, saving a player's
 * sync settings with a completion callback, and version feature checks.
 */
package com.pritalor.discordlink.gui.manager;

import com.pritalor.discordlink.common.sync.SyncSettings;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

//for abstraction of Bukkit features
public interface IMenuManager {

    Plugin getPlugin();

    void save(Player player, SyncSettings syncSettings, Runnable onComplete);

    boolean isNormalItemConsume();

    boolean hasExtendedEnums();

    boolean hasOffhand();

    boolean isLegacyArrows();

}
