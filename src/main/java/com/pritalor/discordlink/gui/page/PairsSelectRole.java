/*
 * Fills and handles the page where the role for the group-role pair being edited is chosen.
 * populate lays out the shared role grid through MenuUtil.rolesList and shows the pair's current
 * role, an arrow and its group down the right-hand column. processClick maps grid slots back to
 * indices in the same MenuCache.getRoles() list, so both methods must read that list in the same
 * order. Choosing a role writes it into the pair and its cached view, then MenuCache.sync runs and
 * the session returns to the pairs overview.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XMaterial;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class PairsSelectRole implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        // The cast requires the session to be an EditSession; any other Session type fails with
        // ClassCastException.
        EditSession editSession = (EditSession) session;
        // selected pair
        Material pairsMaterial = XMaterial.CHAIN.isSupported() ? XMaterial.CHAIN.parseMaterial() : XMaterial.IRON_BARS.parseMaterial();
        menu.setItem(4, Icons.createIcon(pairsMaterial, ChatColor.WHITE  + MenuMessage.LABEL_GROUP_ROLE_PAIRS.toString()));
        // roles
        List<CachedRole> roles = MenuCache.getRoles();
        GroupRolePair currentPair = editSession.getCurrentPair();
        MenuUtil.rolesList(menu, editSession, roles, currentPair.getSource() == Server.MINECRAFT);
        // role
        CachedPair loadedPair = MenuCache.getCachedPair(currentPair);
        menu.setItem(17, Icons.createRoleIcon(loadedPair.getCachedRole(), currentPair.getRoleIdLong(), currentPair.getSource() == Server.MINECRAFT));
        // arrow
        menu.setItem(26, Icons.createArrowStack(loadedPair, currentPair.getSource()));
        // group
        menu.setItem(35, Icons.createGroupIcon(loadedPair.isGroupExists(), currentPair.getGroupName()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<CachedRole> roles = MenuCache.getRoles();
        int rSize = roles.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if ((slot > 9 && slot < 33) && (slot % 9 > 0 && slot % 9 < 6)) {
            // Grid cells are columns 1 to 5 of rows 1 to 3, five roles per row, and the scroll
            // offset counts whole rows; for example slot 20 (row 2, column 2) with offset 1 gives
            // 5 * (2 - 1 + 1) + 2 - 1 = 11.
            int clickedIndex = 5 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;
            // Cells past the end of the list are ignored.
            if (clickedIndex < rSize) {
                MenuUtil.playClickSound(player);
                CachedRole role = roles.get(clickedIndex);
                GroupRolePair currentPair = editSession.getCurrentPair();
                CachedPair cachedPair = MenuCache.getCachedPair(currentPair);
                currentPair.setRoleId(role.getId());
                cachedPair.setRole(role, MenuCache.getBotPosition());
                // The callback checks the page first, so the move to the overview only happens if
                // the session is still on this page when the sync finishes.
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.PAIRS_SELECT_ROLE)) {
                        session.transitionSilent(PageType.PAIRS_OVERVIEW);
                    }
                });
            }
        }
    }

}
