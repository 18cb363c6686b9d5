/*
 * Builds the editor's home page: four labelled buttons at slots 10, 12, 14 and 16, separated by
 * background items. processClick sends each of those slots to its page through session.transition,
 * and any other slot is ignored.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.X.XMaterial;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.Session;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class UiHome implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        menu.setItem(4, Icons.createEditIcon());
        // verified
        menu.setItem(10, Icons.createIcon(XMaterial.NAME_TAG.parseMaterial(), "§f" + MenuMessage.LABEL_VERIFIED_ROLE.toString()));
        menu.setItem(11, Icons.BACKGROUND_ITEM);
        // online
        menu.setItem(12, Icons.createIcon(XMaterial.GRASS_BLOCK.parseMaterial(), "§f" + MenuMessage.LABEL_ONLINE_ROLE.toString()));
        menu.setItem(13, Icons.BACKGROUND_ITEM);
        // pairs
        Material pairsMaterial = XMaterial.CHAIN.isSupported() ? XMaterial.CHAIN.parseMaterial() : XMaterial.IRON_BARS.parseMaterial();
        menu.setItem(14, Icons.createIcon(pairsMaterial, "§f" + MenuMessage.LABEL_GROUP_ROLE_PAIRS.toString()));
        menu.setItem(15, Icons.BACKGROUND_ITEM);
        // booster groups
        menu.setItem(16, Icons.createBoost("§f" + MenuMessage.LABEL_BOOSTER_GROUPS));
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        if (slot == 10) {
            session.transition(PageType.VERIFIED_SELECT);
        } else if (slot == 12) {
            session.transition(PageType.ONLINE_SELECT);
        } else if (slot == 14) {
            session.transition(PageType.PAIRS_OVERVIEW);
        } else if (slot == 16) {
            session.transition(PageType.BOOST_OVERVIEW);
        }
    }

}
