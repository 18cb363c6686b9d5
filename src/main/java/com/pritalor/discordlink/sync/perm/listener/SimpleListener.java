/*
 * Runs a permission sync for an online player whenever a group membership is added or removed.
 * Constructing it registers both handlers with Bukkit, so creating one instance is the whole
 * setup. Events during shutdown and events for players who are not online are ignored.
 */
package com.pritalor.discordlink.sync.perm.listener;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.sync.SyncListener;
import com.pritalor.simpleperms.events.GroupAddMemberEvent;
import com.pritalor.simpleperms.events.GroupRemoveMemberEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class SimpleListener implements Listener {

    public SimpleListener() {
        Plugin plugin = DiscordLink.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onGroupAdd(GroupAddMemberEvent e) {
        if (DiscordLink.isShuttingDown()) return;

        // Bukkit.getPlayer returns null for players who are not online, and their sync is skipped.
        Player player = Bukkit.getPlayer(e.getUserID());
        if (player != null) SyncListener.processPermSync(player);
    }

    @EventHandler
    public void onGroupRem(GroupRemoveMemberEvent e) {
        if (DiscordLink.isShuttingDown()) return;

        Player player = Bukkit.getPlayer(e.getUserID());
        if (player != null) SyncListener.processPermSync(player);
    }

}
