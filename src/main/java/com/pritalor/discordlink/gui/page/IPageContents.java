/*
 * A menu page's contents: populate fills the given inventory for a session, and processClick
 * handles a click on a slot.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.gui.session.Session;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public interface IPageContents {

    Inventory populate(Inventory menu, Session session);

    void processClick(Player player, Inventory menu, Session session, int slot);

}
