/*
 * Lets the player set the group of the EditSession's current pair, which PairsOverview stores
 * before opening this page. populate draws the group grid, then puts the pair's role, source arrow
 * and group in the right-hand column from the pair and its cached state. A click writes the chosen
 * group into the pair and marks the cached pair's group as existing using the bot position. After
 * MenuCache.sync, it silently moves back to the pairs overview, if the session is still on this
 * page.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.pair.GroupRolePair;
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

public class PairsSelectGroup implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        EditSession editSession = (EditSession) session;
        //description
        Material pairsMaterial = XMaterial.CHAIN.isSupported() ? XMaterial.CHAIN.parseMaterial() : XMaterial.IRON_BARS.parseMaterial();
        menu.setItem(4, Icons.createIcon(pairsMaterial, ChatColor.WHITE + MenuMessage.LABEL_GROUP_ROLE_PAIRS.toString()));
        //list groups
        List<String> groups = MenuCache.getGroups();
        MenuUtil.groupList(menu, editSession, groups);
        //set loaded pair
        GroupRolePair currentPair = editSession.getCurrentPair();
        // Role, arrow and group icons all read the resolved state from this cached pair, not only
        // from the pair.
        CachedPair loadedPair = MenuCache.getCachedPair(currentPair);
        //set role
        menu.setItem(17, Icons.createRoleIcon(loadedPair.getCachedRole(), currentPair.getRoleIdLong()));
        menu.setItem(26, Icons.createArrowStack(loadedPair, currentPair.getSource()));
        //set group
        menu.setItem(35, Icons.createGroupIcon(loadedPair.isGroupExists(), currentPair.getGroupName()));

        return menu;
    }


    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        //selection
        List<String> groups = MenuCache.getGroups();
        // Taken from the same MenuCache list populate drew, so the click index lines up with the
        // grid.
        int gSize = groups.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {
            // Five cells per row in rows 1–3 plus the scroll offset; e.g. slot 12 at offset 2
            // gives 5*(0+2)+3-1 = 12.
            int clickedIndex = 5 * (((slot / 9) - 1) + session.getPageOffsetY()) + slot % 9 - 1;
            // A click past the last group does nothing.
            if (clickedIndex < gSize) {
                MenuUtil.playClickSound(player);
                String group = groups.get(clickedIndex);
                GroupRolePair currentPair = editSession.getCurrentPair();
                CachedPair loadedPair = MenuCache.getCachedPair(currentPair);
                currentPair.setGroupName(group);
                // The cached pair is updated together with the pair, before the sync runs.
                loadedPair.setGroupExists(true, MenuCache.getBotPosition());
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.PAIRS_SELECT_GROUP)) {
                        // Silent transition back to the overview, done only if the player is still
                        // on this page when the sync callback runs.
                        session.transitionSilent(PageType.PAIRS_OVERVIEW);
                    }
                });
            }
        }
    }

}
