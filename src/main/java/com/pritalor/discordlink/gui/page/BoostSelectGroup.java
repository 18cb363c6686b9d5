/*
 * Lets the player choose the single booster group, listing a null "no group" entry before
 * MenuCache's groups. populate draws that list, the borders and the current booster group in slot
 * 26. processClick rebuilds the same list so that a clicked grid index matches what was drawn.
 * Slots 15 and 33 scroll the list. A grid click saves the group via MenuCache.setBoostGroup, then
 * redraws slot 26 after sync if the session is still on this page.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class BoostSelectGroup implements IPageContents{

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //description
        menu.setItem(4, Icons.createBoost("§f" + MenuMessage.LABEL_BOOSTER_GROUPS.toString()));
        //boost group
        List<String> groups = new ArrayList<>();
        // Index 0 is the "no group" entry, so cached groups start at index 1.
        groups.add(null);
        groups.addAll(MenuCache.getGroups());
        MenuUtil.groupList(menu, session, groups);
        //border
        menu.setItem(17, XGlass.BLACK.getBlankPane());
        //group
        String boostGroup = MenuCache.getBoostGroup();
        // Existence is only checked for a named group; null is shown as missing.
        boolean groupExists = (boostGroup != null) ? MenuCache.groupExists(boostGroup) : false;
        menu.setItem(26, Icons.createGroupIcon(groupExists, boostGroup));
        //border
        menu.setItem(35, XGlass.BLACK.getBlankPane());
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        // Same order as in populate; the click index below depends on it.
        List<String> groups = new ArrayList<>();
        groups.add(null);
        groups.addAll(MenuCache.getGroups());
        int gSize = groups.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {
            // Row = slot/9 minus 1 plus the scroll offset, column = slot%9 minus 1; e.g. slot 11
            // at offset 0 gives index 1, the first real group.
            int clickedIndex = 5 * (((slot / 9) - 1) + session.getPageOffsetY()) + slot % 9 - 1;
            // An index beyond the list, in a cell drawn empty, does nothing.
            if (clickedIndex < gSize) {
                String group = groups.get(clickedIndex);
                MenuCache.setBoostGroup(group);
                MenuUtil.playClickSound(player);
                boolean groupExists = group != null;
                MenuCache.sync(player, () -> {
                    // The redraw applies only if the session is still on this page when the
                    // callback runs.
                    if (session.isValid(PageType.BOOST_SELECT_BOOST_GROUP)) {

                        menu.setItem(26, Icons.createGroupIcon(groupExists, group));
                        MenuUtil.animate(menu, session);
                    }
                });

            }
        }
    }

}
