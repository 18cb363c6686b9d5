package com.pritalor.discordlink.gui;

import com.pritalor.discordlink.gui.page.Page;
import com.pritalor.discordlink.gui.session.LiveSessions;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.plugin.Scheduler;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Routes the input of players in an edit session. Nothing can be taken from or put into the menu;
 * leaving it or the server ends the session and frees the editor lock.
 */
public class InputListener implements Listener {

    public InputListener(JavaPlugin plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Clicks in the player's own inventory below the menu are cancelled too, but go nowhere.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        HumanEntity human = event.getWhoClicked();
        if (LiveSessions.hasSession(human)) {
            event.setCancelled(true);
            Player player = (Player) human;
            Session session = LiveSessions.getSession(player);
            int slot = event.getRawSlot();
            if (slot >= 0 && slot < session.getMenu().getSize()) {
                Page page = session.getCurrent();
                if (slot == Session.BACK_SLOT && page.getPrevious() != null) {
                    session.transition(page.getPrevious());
                } else {
                    page.getContents().processClick(player, session.getMenu(), session, slot);
                }
            }
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (LiveSessions.hasSession(event.getWhoClicked())) {
            event.setCancelled(true);
        }
    }

    /**
     * The close that comes with opening the next page is not an exit. The end waits a tick, as
     * closing an inventory from inside its own close event is not safe on every server.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        HumanEntity human = event.getPlayer();
        if (LiveSessions.hasSession(human)) {
            Player player = (Player) human;
            Session session = LiveSessions.getSession(player);
            if (!session.isChangingPage()) {
                Scheduler.run(() -> {
                    if (LiveSessions.getSession(player) == session) {
                        LiveSessions.end(player);
                    }
                });
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        LiveSessions.end(event.getPlayer());
    }

}
