/*
 * Registers itself with the Bukkit plugin manager on construction, and whenever a user is added to
 * or removed from a group, runs SyncListener.processSync for that user if they are online.
 */
package com.pritalor.discordlink.sync.pair.listener;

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
        // Handlers are registered under the plugin returned by DiscordLink.getPlugin, so that
        // plugin instance must be set before this constructor runs.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onGroupAdd(GroupAddMemberEvent e) {
        // Offline users resolve to null and are ignored; the removal handler below follows the
        // same path.
        Player player = Bukkit.getPlayer(e.getUserID());
        if (player != null) {
            SyncListener.processSync(player);
        }
    }

    @EventHandler
    public void onGroupRem(GroupRemoveMemberEvent e) {
        Player player = Bukkit.getPlayer(e.getUserID());
        if (player != null) {
            SyncListener.processSync(player);
        }
    }


}
