/*
 * Registers itself with the server's plugin manager when constructed, then forwards each player
 * join and quit to LinkCache and SyncManager. The player is passed by UUID to LinkCache and
 * wrapped in a SpigotPlayer for SyncManager. SpigotMain.getPlugin() must already return the
 * running plugin when this is created.
 */
package com.pritalor.discordlink.spigot.event;

import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.spigot.SpigotMain;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.sync.SyncManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class SpigotListener implements Listener {

    /**
     * Creating an instance is enough to register its handlers, so a second instance would receive
     * every event a second time.
     */
    public SpigotListener() {
        Plugin plugin = SpigotMain.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        LinkCache.onPlayerJoinEvent(e.getPlayer().getUniqueId());
        SyncManager.onPlayerJoinEvent(new SpigotPlayer(e.getPlayer()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Quit runs the join steps in reverse order, with SyncManager first and LinkCache last.
        SyncManager.onPlayerQuitEvent(new SpigotPlayer(e.getPlayer()));
        LinkCache.onPlayerQuitEvent(e.getPlayer().getUniqueId());
    }

}
