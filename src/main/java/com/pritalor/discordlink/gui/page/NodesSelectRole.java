/*
 * Shows the roles loaded into the edit session as a vertically scrolling grid of 7 columns by 3
 * rows, and turns a click on one into a new node. Picking a role adds a Node for it to NodeCache,
 * appends the role to the session's node roles and returns to the nodes overview. The role list is
 * filled asynchronously by the overview, so until it arrives every grid cell shows background and
 * clicks on it do nothing.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.node.Node;
import com.pritalor.discordlink.sync.node.NodeCache;

import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NodesSelectRole implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        menu.setItem(4, Icons.EDIT_ICON);

        EditSession editSession = (EditSession) session;

        List<Role> roles = editSession.getRoles();
        int rolesSize = roles.size();

        int offY = editSession.getPageOffsetY();

        for (int row = 1; row < 4; row++) {
            for (int slot = 1; slot < 8; slot++) {
                // Each row holds 7 roles and the Y offset skips whole rows; with offY 1, row 2,
                // column 3 gives (2+1-1)*7+2 = 16.
                int rIndex = (row + offY - 1) * 7 + slot - 1;
                if (rIndex < rolesSize) {

                    Role role = roles.get(rIndex);

                    ItemStack itemStack = Icons.createRoleIcon(role, 0L);

                    menu.setItem(row * 9 + slot, itemStack);

                } else {
                    menu.setItem(row * 9 + slot, Icons.BACKGROUND_ITEM);
                }
            }
        }

        menu.setItem(17, Icons.createIcon(Material.TRIPWIRE_HOOK, Locale.ICON_SCROLL_UP.toString()));
        menu.setItem(26, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetY()));
        menu.setItem(35, Icons.createIcon(Material.HOPPER, Locale.ICON_SCROLL_DOWN.toString()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<Role> roles = editSession.getRoles();
        int rSize = roles.size();

        if (slot == 17) {
            session.scrollUp(this, menu);
        } else if (slot == 35) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 35 && slot % 9 > 0 && slot % 9 < 8) {

            // Inverts the populate formula; slot 29 with offY 0 gives 7*(3-1+0)+2-1 = 15, the same
            // index drawn at row 3, column 2.
            int clickedIndex = 7 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;

            // Guards clicks on background cells past the end of the list, including the empty list
            // seen before roles finish loading.
            if (clickedIndex < rSize) {
                Role role = roles.get(clickedIndex);
                // Adding to NodeCache and to the session's node roles together keeps the two lists
                // aligned by index for the overview.
                NodeCache.addNode(new Node(role));
                editSession.getNodeRoles().add(role);
                session.transition(PageType.NODES_OVERVIEW);
            }
        }
    }
}
