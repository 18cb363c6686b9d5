/*
 * Lets the player choose a Discord role for the troop stored as current in the edit session. It
 * uses the same 5-by-3 scrolling grid, scroll column, separator and troop preview layout as the
 * group picker. The role list is cleared by the troops overview and filled later by a background
 * task, so the grid may first show only background. Choosing a role stores its ID on the troop,
 * sets the resolved role on the LoadedTroop and returns to the troops overview.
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

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TroopsSelectRole implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        EditSession editSession = (EditSession) session;

        menu.setItem(4, Icons.EDIT_ICON);

        List<Role> roles = editSession.getRoles();
        int rolesSize = roles.size();

        int offY = editSession.getPageOffsetY();

        for (int row = 1; row < 4; row++) {
            for (int slot = 1; slot < 6; slot++) {
                // Rows hold 5 roles each and the Y offset skips whole rows; with offY 1, row 3,
                // column 2 gives (3+1-1)*5+1 = 16.
                int rIndex = (row + offY - 1) * 5 + slot - 1;
                if (rIndex < rolesSize) {

                    Role role = roles.get(rIndex);

                    ItemStack itemStack = Icons.createRoleIcon(role, 0L);

                    menu.setItem(row * 9 + slot, itemStack);

                } else {
                    menu.setItem(row * 9 + slot, Icons.BACKGROUND_ITEM);
                }
            }
        }

        menu.setItem(15, Icons.createIcon(Material.TRIPWIRE_HOOK, Locale.ICON_SCROLL_UP.toString()));
        menu.setItem(24, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetY()));
        menu.setItem(33, Icons.createIcon(Material.HOPPER, Locale.ICON_SCROLL_DOWN.toString()));

        menu.setItem(16, XGlass.BLUE.getBlankPane());
        menu.setItem(25, XGlass.BLUE.getBlankPane());
        menu.setItem(34, XGlass.BLUE.getBlankPane());

        Troop currentTroop = editSession.getCurrentTroop();
        LoadedTroop loadedTroop = editSession.getLoadedTroop(currentTroop);

        // The preview reflects the troop's current role, so it changes only after a role is picked
        // and the page is redrawn.
        menu.setItem(17, Icons.createRoleIcon(loadedTroop.getRole(), currentTroop.getRoleIDLong()));
        menu.setItem(26, Icons.createArrowStack(loadedTroop, currentTroop.getSource()));
        menu.setItem(35, Icons.createGroupIcon(loadedTroop.isGroupExists(), currentTroop.getGroupID()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<Role> roles = editSession.getRoles();
        int rSize = roles.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {

            // Inverts the populate formula; slot 12 with offY 0 gives 5*(1-1+0)+3-1 = 2, the cell
            // drawn at row 1, column 3.
            int clickedIndex = 5 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;

            // Clicks on background cells, including any made before the roles finish loading, fall
            // through and do nothing.
            if (clickedIndex < rSize) {
                Role role = roles.get(clickedIndex);

                Troop currentTroop = editSession.getCurrentTroop();
                LoadedTroop loadedTroop = editSession.getLoadedTroop(currentTroop);

                // The troop keeps only the role ID, while the LoadedTroop gets the resolved role,
                // so the overview can draw it without another lookup.
                currentTroop.setRoleID(role.getIdLong());
                loadedTroop.setRole(role);

                session.transition(PageType.TROOPS_OVERVIEW);
            }
        }
    }
}
