/*
 * Lets the player choose the online role from a list that starts with a null "no role" entry
 * followed by MenuCache's roles. populate draws the list through MenuUtil.rolesList and puts the
 * current online role and its id in slot 26. processClick rebuilds the same list, so a grid index
 * selects the same entry that was drawn. A pick goes to MenuCache.setOnlineRole, and after sync
 * slot 26 is redrawn if the session is still on this page.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.X.XMaterial;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class OnlineSelect implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //description
        menu.setItem(4, Icons.createIcon(XMaterial.GRASS_BLOCK.parseMaterial(), MenuMessage.LABEL_ONLINE_ROLE.toString()));
        //roles
        List<CachedRole> roles = new ArrayList<>();
        // The null entry is the "no role" choice and shifts each cached role up one index.
        roles.add(null);
        roles.addAll(MenuCache.getRoles());
        MenuUtil.rolesList(menu, session, roles, true);
        //border
        menu.setItem(17, XGlass.BLACK.getBlankPane());
        //role
        menu.setItem(26, Icons.createRoleIcon(MenuCache.getOnlineRole(), MenuCache.getOnlineRoleId()));
        //border
        menu.setItem(35, XGlass.BLACK.getBlankPane());
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        //selection
        List<CachedRole> roles = new ArrayList<>();
        // Built in the same order as in populate, because clickedIndex indexes into it.
        roles.add(null);
        roles.addAll(MenuCache.getRoles());
        int rSize = roles.size();

        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 33 && slot % 9 > 0 && slot % 9 < 6) {
            // Five cells per row over rows 1–3; e.g. slot 28 at offset 0 gives 5*(3-1)+1-1 = 10.
            int clickedIndex = 5 * (((slot / 9) - 1) + session.getPageOffsetY()) + slot % 9 - 1;
            // Clicks on cells past the last role are ignored.
            if (clickedIndex < rSize) {
                CachedRole role = roles.get(clickedIndex);
                MenuCache.setOnlineRole(role);
                MenuUtil.playClickSound(player);
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.ONLINE_SELECT)) {
                        // Redrawn from the picked role with id 0L rather than the stored online
                        // role id.
                        menu.setItem(26, Icons.createRoleIcon(role, 0L));
                        MenuUtil.animate(menu, session);
                    }
                });

            }
        }
    }

}
