/*
 * Lets the player pick the group for one badge tier, taken from the EditSession's current badge as
 * set by BoostOverview. Both methods build the same list: a null "no group" entry followed by
 * MenuCache's groups. Because of this, a clicked grid index points to the entry populate drew
 * there. A pick is written to MenuCache. Once MenuCache.sync runs its callback, the group icon in
 * slot 26 is redrawn, but only if the session is still on this page.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class BoostSelectBadgeGroup implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        EditSession editSession = (EditSession) session;
        //description
        menu.setItem(4, Icons.createBoost("§f" + MenuMessage.LABEL_BOOSTER_GROUPS.toString()));
        //badge
        menu.setItem(8, Icons.createBadge(editSession.getCurrentBadge()));
        //badge group
        List<String> groups = new ArrayList<>();
        // The leading null is the "no group" choice and shifts every cached group up by one index.
        groups.add(null);
        groups.addAll(MenuCache.getGroups());
        MenuUtil.groupList(menu, editSession, groups);
        //border
        menu.setItem(17, XGlass.BLACK.getBlankPane());
        //group
        String badgeGroup = MenuCache.getBadgeGroup(editSession.getCurrentBadge());
        // A null group counts as not existing without asking MenuCache.
        boolean groupExists = (badgeGroup != null) ? MenuCache.groupExists(badgeGroup) : false;
        menu.setItem(26, Icons.createGroupIcon(groupExists, badgeGroup));
        //border
        menu.setItem(35, XGlass.BLACK.getBlankPane());
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        // Built in the same order as in populate, because clickedIndex indexes into this list.
        List<String> groups = new ArrayList<>();
        groups.add(null);
        groups.addAll(MenuCache.getGroups());
        int gSize = groups.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {
            // Grid cells are columns 1–5 of rows 1–3, five entries per row; e.g. slot 20 with a
            // vertical offset of 1 gives 5*((2-1)+1)+2-1 = 11.
            int clickedIndex = 5 * (((slot / 9) - 1) + session.getPageOffsetY()) + slot % 9 - 1;
            // Cells past the end of the list are ignored.
            if (clickedIndex < gSize) {
                String group = groups.get(clickedIndex);
                MenuCache.setBadgeGroup(editSession.getCurrentBadge(), group);
                MenuUtil.playClickSound(player);
                // Only null is drawn as a missing group; any picked name is drawn as existing
                // without a groupExists lookup.
                boolean groupExists = group != null;
                MenuCache.sync(player, () -> {
                    // Skips the redraw when the player has left this page before the sync
                    // finished, so another page's inventory is not overwritten.
                    if (session.isValid(PageType.BOOST_SELECT_BADGE_GROUP)) {
                        menu.setItem(26, Icons.createGroupIcon(groupExists, group));
                        MenuUtil.animate(menu, session);
                    }
                });

            }
        }
    }


}
