/*
 * Lets the player choose a permission group for the troop stored as current in the edit session.
 * The session's group names are shown as a vertically scrolling 5-by-3 grid. Scroll controls sit
 * in column 6, a blue separator in column 7 and a preview of the troop's role, direction and group
 * in column 8. Choosing a group sets it on the troop, marks it as existing in the LoadedTroop and
 * returns to the troops overview. TroopsOverview sets the current troop and the group list before
 * opening this page.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.troop.LoadedTroop;
import com.pritalor.discordlink.sync.troop.Troop;
import com.pritalor.discordlink.util.X.XGlass;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TroopsSelectGroup implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        EditSession editSession = (EditSession) session;

        menu.setItem(4, Icons.EDIT_ICON);

        List<String> groups = editSession.getGroups();
        int groupsSize = groups.size();

        int offY = editSession.getPageOffsetY();

        for (int row = 1; row < 4; row++) {
            for (int slot = 1; slot < 6; slot++) {
                // Rows hold 5 groups each; with offY 2, row 1, column 5 gives (1+2-1)*5+4 = 14.
                int gIndex = (row + offY - 1) * 5 + slot - 1;
                if (gIndex < groupsSize) {

                    String group = groups.get(gIndex);

                    ItemStack itemStack = Icons.createGroupIcon(true, group);

                    menu.setItem(row * 9 + slot, itemStack);

                } else {
                    menu.setItem(row * 9 + slot, Icons.BACKGROUND_ITEM);
                }
            }
        }

        menu.setItem(15, Icons.createIcon(Material.TRIPWIRE_HOOK, Locale.ICON_SCROLL_UP.toString()));
        menu.setItem(24, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetY()));
        menu.setItem(33, Icons.createIcon(Material.HOPPER, Locale.ICON_SCROLL_DOWN.toString()));

        // Column 7 is a plain blue separator between the grid controls and the troop preview.
        menu.setItem(16, XGlass.BLUE.getBlankPane());
        menu.setItem(25, XGlass.BLUE.getBlankPane());
        menu.setItem(34, XGlass.BLUE.getBlankPane());

        // The preview column shows the troop being edited, built the same way as a column in the
        // troops overview.
        Troop currentTroop = editSession.getCurrentTroop();
        LoadedTroop loadedTroop = editSession.getLoadedTroop(currentTroop);

        menu.setItem(17, Icons.createRoleIcon(loadedTroop.getRole(), currentTroop.getRoleIDLong()));
        menu.setItem(26, Icons.createArrowStack(loadedTroop, currentTroop.getSource()));
        menu.setItem(35, Icons.createGroupIcon(loadedTroop.isGroupExists(), currentTroop.getGroupID()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;

        List<String> groups = editSession.getGroups();
        int gSize = groups.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {
            // Inverts the populate formula; slot 21 with offY 1 gives 5*(2-1+1)+3-1 = 12, matching
            // row 2, column 3 in populate.
            int clickedIndex = 5 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;

            if (clickedIndex < gSize) {
                String group = groups.get(clickedIndex);

                Troop currentTroop = editSession.getCurrentTroop();
                LoadedTroop loadedTroop = editSession.getLoadedTroop(currentTroop);

                currentTroop.setGroupID(group);
                // The group was picked from the permission plugin's list, so it is marked as
                // existing without another lookup.
                loadedTroop.setGroupExists(true);

                session.transition(PageType.TROOPS_OVERVIEW);
            }
        }
    }
}
