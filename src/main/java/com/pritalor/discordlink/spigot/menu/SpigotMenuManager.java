/*
 * Adapts the shared menu code to Spigot: it supplies the plugin, answers server-version feature
 * checks through Version, and applies edited sync settings by loading them into SyncCache, running
 * the callback, then writing them to disk off the main thread.
 */
package com.pritalor.discordlink.spigot.menu;

import com.pritalor.discordlink.common.sync.SyncSettings;
import com.pritalor.discordlink.gui.manager.IMenuManager;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.Version;
import com.pritalor.discordlink.sync.SyncCache;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SpigotMenuManager implements IMenuManager {

    @Override
    public Plugin getPlugin() {
        return SpigotMain.getPlugin();
    }

    @Override
    public void save(Player player, SyncSettings syncSettings, Runnable onComplete) {
        SyncCache.load(syncSettings);
        onComplete.run();
        SyncCache.saveAsync();
    }

    @Override
    public boolean isNormalItemConsume() {
        return Version.isNormalItemConsume();
    }

    @Override
    public boolean hasExtendedEnums() {
        return Version.hasExtendedEnums();
    }

    @Override
    public boolean hasOffhand() {
        return Version.hasOffhand();
    }

    @Override
    public boolean isLegacyArrows() {
        return Version.getValue() <= 111;
    }
}
