/*
 * Page for picking the verified role. The role list is MenuCache.getRoles() with a null entry put
 * in front, built the same way in populate and processClick, so grid index 0 means no role and
 * every other role is shifted by one. A click stores the chosen role with
 * MenuCache.setVerifiedRole. After MenuCache.sync, the icon at slot 26 is redrawn and animated if
 * the session is still on this page.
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

public class VerifiedSelect implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        menu.setItem(4, Icons.createIcon(XMaterial.NAME_TAG.parseMaterial(), MenuMessage.LABEL_VERIFIED_ROLE.toString()));

        List<CachedRole> roles = new ArrayList<>();
        roles.add(null);
        roles.addAll(MenuCache.getRoles());
        MenuUtil.rolesList(menu, session, roles,true);
        // Black panes at 17 and 35 fill the right column around the current-role icon at 26.
        menu.setItem(17, XGlass.BLACK.getBlankPane());
        menu.setItem(26, Icons.createRoleIcon(MenuCache.getVerifiedRole(), MenuCache.getVerifiedRoleId()));
        menu.setItem(35, XGlass.BLACK.getBlankPane());

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        List<CachedRole> roles = new ArrayList<>();
        roles.add(null);
        roles.addAll(MenuCache.getRoles());
        int rSize = roles.size();
        if (slot == 15) {
            session.scrollUp(this, menu);
        } else if (slot == 33) {
            session.scrollDown(this, menu);
        } else if ((slot > 9 && slot < 33) && (slot % 9 > 0 && slot % 9 < 6)) {
            // Same grid math as the pairs page; slot 10 with offset 0 gives index 0, the null
            // entry, so clicking it calls setVerifiedRole(null).
            int clickedIndex = 5 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;
            if (clickedIndex < rSize) {
                CachedRole role = roles.get(clickedIndex);
                MenuCache.setVerifiedRole(role);
                MenuUtil.playClickSound(player);
                MenuCache.sync(player, () -> {
                    if (session.isValid(PageType.VERIFIED_SELECT)) {
                        // The icon is redrawn from the role captured at click time, with id 0L
                        // rather than MenuCache.getVerifiedRoleId().
                        menu.setItem(26, Icons.createRoleIcon(role, 0L));
                        MenuUtil.animate(menu, session);
                    }
                });
            }
        }
    }
}
