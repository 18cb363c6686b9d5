/*
 * Draws up to seven node roles in a horizontally scrolling strip, with a red remove button under
 * each, and handles clicks to scroll, add a node or remove one. Adding a node clears the session's
 * role list and switches to the role-selection page. It then gathers, on a background task, the
 * guild roles that have no node yet and hands them back through Scheduler.run, redrawing only if
 * the session is still valid. Removal deletes the same index from the session's node roles and
 * from NodeCache, so both lists must stay in the same order.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.node.Node;
import com.pritalor.discordlink.sync.node.NodeCache;
import com.pritalor.discordlink.util.Scheduler;
import com.pritalor.discordlink.util.X.XGlass;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NodesOverview implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        // The cast means this page only works with an EditSession.
        EditSession editSession = (EditSession) session;

        menu.setItem(4, Icons.EDIT_ICON);

        List<Node> nodes = NodeCache.getNodes();
        List<Role> nodeRoles = editSession.getNodeRoles();

        int offX = editSession.getPageOffsetX();
        int nodeRolesSize = nodeRoles.size();
        // Columns 1 to 7 show consecutive node roles starting at the X offset; with offX 3, column
        // 1 shows index 3 in slot 10 and its remove button in slot 19.
        for (int slot = 1; slot < 8; slot++) {
            int nIndex = slot - 1 + offX;

            if (nIndex < nodeRolesSize) {
                Role role = nodeRoles.get(nIndex);

                // The node ID is read from NodeCache at the same index as the session's role,
                // which assumes both lists are aligned and at least equally long.
                ItemStack itemStack = Icons.createRoleIcon(role, nodes.get(nIndex).getID());

                menu.setItem(9 + slot, itemStack);
                menu.setItem(18 + slot, Icons.createMenuGlass(XGlass.RED, ChatColor.RED, "x"));
            } else {
                menu.setItem(9 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(18 + slot, Icons.BACKGROUND_ITEM);
            }
        }

        // The "+" goes in the column just after the last role and overwrites the background the
        // loop drew there; with 4 roles and offX 0 it lands in slot 14, while with 7 roles it
        // would be slot 17 and stays hidden until the player scrolls right.
        int addSlot = 10 + nodeRoles.size() - offX;

        if (addSlot >= 10 && addSlot < 17) {
            menu.setItem(addSlot, Icons.createMenuGlass(XGlass.LIME, ChatColor.GREEN, "+"));
        }

        menu.setItem(30, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_LEFT.toString()));
        menu.setItem(31, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetX()));
        menu.setItem(32, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_RIGHT.toString()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {

        EditSession editSession = (EditSession) session;

        List<Role> nodeRoles = editSession.getNodeRoles();
        int nSize = nodeRoles.size();
        int offX = editSession.getPageOffsetX();

        if (slot == 30) { // scroll left
            session.scrollLeft(this, menu);
        } else if (slot == 32) { // scroll right
            session.scrollRight(this, menu);
        } else if (slot >= 10 && slot < 17) {
            int clickedNodeIndex = slot - 10 + offX;
            // An index equal to the list size is the "+" column.
            if (clickedNodeIndex == nSize) { // new node

                // Clearing first makes the selection page open empty instead of showing roles left
                // over from an earlier visit.
                editSession.clearRoles();
                session.transition(PageType.NODES_SELECT_ROLE);

                // The guild roles are filtered off the calling thread, and the result is applied
                // back through Scheduler.run.
                Scheduler.runAsync(() -> {
                    List<Role> roles = new ArrayList<>();
                    for (Role role : DiscordLink.getGuild().getRoles()) {
                        if (!NodeCache.hasNode(new Node(role))) {
                            roles.add(role);
                        }
                    }
                    Scheduler.run(() -> {
                        // The player may have closed the menu while roles were loading, so nothing
                        // is applied to a dead session.
                        if (session.isValid()) {
                            editSession.setRoles(roles);
                            // Redraws whatever page the session is on now, so the loaded roles
                            // appear if the selection page is still open.
                            session.transitionSilent(session.getCurrent().getType());

                        }
                    });
                });

            }
        } else if (slot >= 19 && slot < 26) {

            int clickedNodeIndex = slot - 19 + offX;

            if (clickedNodeIndex < nSize) {
                MenuUtil.playClickSound(player);
                // Removing the same index from both lists keeps the role-to-node pairing that
                // populate relies on.
                nodeRoles.remove(clickedNodeIndex);
                NodeCache.removeNode(clickedNodeIndex);
                populate(menu, session);
            }

        }
    }
}
