/*
 * Re-runs the player sync whenever a member is added to or removed from a SimplePerms group.
 * Building an instance registers it for events, and each handler looks the member up and passes an
 * online player to SyncListener.processSync.
 */
package com.pritalor.discordlink.sync.troop.listener;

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

    public SimpleListener(){
        Plugin plugin = DiscordLink.getPlugin();
        // Registration is a side effect of construction, so creating a second instance would
        // handle every event twice.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onGroupAdd(GroupAddMemberEvent e){
        Player player = Bukkit.getPlayer(e.getUserID());
        // The lookup yields null when no matching player is online, so changes for offline members
        // are skipped here.
        if (player != null) {
            SyncListener.processSync(player);
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onGroupRem(GroupRemoveMemberEvent e){
        Player player = Bukkit.getPlayer(e.getUserID());
        if (player != null) {
            SyncListener.processSync(player);
        }
    }

}
