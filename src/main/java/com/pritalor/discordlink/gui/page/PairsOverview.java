/*
 * Shows the group-role pairs as scrollable columns in the six-row menu. Each visible column takes
 * one pair, with the role in row 1, a source arrow in row 2, the group in row 3 and a remove
 * button in row 4. Scroll controls sit in the bottom row. processClick turns the clicked slot and
 * the horizontal offset back into a pair index. Role and group clicks store the pair on the
 * EditSession and open a selection page. Arrow clicks flip the pair's source, and remove clicks
 * delete the pair. Adding, toggling and removing all redraw through populate after MenuCache.sync,
 * and only while the session is still on this page. Clicking any row of the column after the last
 * pair creates a new pair.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XGlass;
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
import org.bukkit.inventory.ItemStack;

public class PairsOverview implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //description
        Material pairsMaterial = XMaterial.CHAIN.isSupported() ? XMaterial.CHAIN.parseMaterial() : XMaterial.IRON_BARS.parseMaterial();
        menu.setItem(4, Icons.createIcon(pairsMaterial, ChatColor.WHITE + MenuMessage.LABEL_GROUP_ROLE_PAIRS.toString()));
        //pairs
        List<GroupRolePair> pairs = MenuCache.getPairs();
        int offX = session.getPageOffsetX();
        int pairsSize = pairs.size();
        // Slots 1–7 are the columns inside the borders; with offset 2, column 1 shows pair 2.
        for (int slot = 1; slot < 8; slot++) {
            int pairIndex = (slot - 1) + offX;
            if (pairIndex < pairsSize) {
                GroupRolePair pair = pairs.get(pairIndex);
                // The cached pair supplies the resolved role and whether the group exists, while
                // the pair itself supplies ids and names.
                CachedPair cachedPair = MenuCache.getCachedPair(pair);
                //role icon
                CachedRole role = cachedPair.getCachedRole();
                // The role icon is given the role id so it can be shown even when the cached role
                // is missing.
                ItemStack roleStack = Icons.createRoleIcon(role, pair.getRoleIdLong(), pair.getSource() == Server.MINECRAFT);
                //group icon
                boolean groupExists = cachedPair.isGroupExists();
                ItemStack groupStack = Icons.createGroupIcon(groupExists, pair.getGroupName());
                //set items
                menu.setItem(9 + slot, roleStack);
                menu.setItem(18 + slot, Icons.createArrowStack(cachedPair, pair.getSource()));
                menu.setItem(27 + slot, groupStack);
                menu.setItem(36 + slot, Icons.createMenuGlass(XGlass.RED, ChatColor.RED, "x"));
            } else {
                menu.setItem(9 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(18 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(27 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(36 + slot, Icons.BACKGROUND_ITEM);
            }
        }
        //add glasses
        int addSlot = 9 + 1 + pairsSize - offX;
        // The add glasses are drawn only when that column is on screen. They are placed after the
        // loop so they replace the background items there.
        if (addSlot >= 10 && addSlot < 17) {
            ItemStack addStack = Icons.createMenuGlass(XGlass.LIME, ChatColor.GREEN, "+");
            menu.setItem(addSlot, addStack);
            menu.setItem(addSlot + 9, addStack);
            menu.setItem(addSlot + 18, addStack);
        }
        //scroll left
        menu.setItem(40 + 8, Icons.createIcon(Material.ARROW, MenuMessage.ICON_SCROLL_LEFT.toString()));
        //scroll position
        menu.setItem(40 + 9, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetX()));
        //scroll right
        menu.setItem(40 + 10, Icons.createIcon(Material.ARROW, MenuMessage.ICON_SCROLL_RIGHT.toString()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<GroupRolePair> pairs = MenuCache.getPairs();
        int pairsSize = pairs.size();
        int offX = editSession.getPageOffsetX();

        if (slot == 40 + 8) {
            session.scrollLeft(this, menu);
        } else if (slot == 40 + 10) {
            session.scrollRight(this, menu);
        } else if (slot >= 10 && slot < 17) {
            // An index equal to the pair count is the column showing the add glass.
            int clickedPairIndex = slot - 10 + offX;
            //create
            if (clickedPairIndex == pairsSize) {
                createNewPair(player, menu, editSession);
            }
            //edit
            else if (clickedPairIndex < pairsSize) {
                GroupRolePair pair = MenuCache.getPair(clickedPairIndex);
                editSession.setCurrentPair(pair);
                // The current pair is set first so the role selection page edits this pair.
                session.transition(PageType.PAIRS_SELECT_ROLE);
            }
        } else if (slot >= 19 && slot < 26) {
            int clickedPairIndex = slot - 19 + offX;
            //create
            if (clickedPairIndex == pairsSize) {
                createNewPair(player, menu, editSession);
            }
            //edit
            else if (clickedPairIndex < pairsSize) {
                MenuUtil.playClickSound(player);
                GroupRolePair pair = MenuCache.getPair(clickedPairIndex);
                // Switches the pair to its other source, then redraws so the arrow shows the new
                // direction.
                pair.setSource(pair.getSource().getOther());
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.PAIRS_OVERVIEW)) {
                        populate(menu, session);
                    }
                });
            }
        } else if (slot >= 28 && slot < 35) {
            int clickedPairIndex = slot - 28 + offX;
            //create
            if (clickedPairIndex == pairsSize) {
                createNewPair(player, menu, editSession);
            }
            //edit
            else if (clickedPairIndex < pairsSize) {
                GroupRolePair pair = MenuCache.getPair(clickedPairIndex);
                editSession.setCurrentPair(pair);
                session.transition(PageType.PAIRS_SELECT_GROUP);
            }
        } else if (slot >= 37 && slot < 44) {
            // The remove row has no create branch, since no add glass is drawn in it.
            int clickedPairIndex = slot - 37 + offX;
            //remove
            if (clickedPairIndex < pairsSize) {
                MenuUtil.playClickSound(player);
                // Later pairs shift down one index, so the whole page is redrawn rather than just
                // this column.
                MenuCache.removePair(clickedPairIndex);
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.PAIRS_OVERVIEW)) {
                        populate(menu, session);
                    }
                });

            }
        }

    }

    /**
     * Appends an empty pair at the end, so it takes over the add column and the add glasses move
     * one column to the right, or off screen.
     */
    private void createNewPair(Player player, Inventory menu, Session session) {
        MenuUtil.playClickSound(player);
        GroupRolePair newPair = new GroupRolePair();
        MenuCache.addPair(newPair);
        MenuCache.sync(player, () -> {
            if (session.isValid(PageType.PAIRS_OVERVIEW)) {
                populate(menu, session);
            }
        });
    }

}
