/*
 * Shows the candidate roles collected by the overview as a scrollable 7-by-3 grid and turns a
 * click on one into a new role permission. The chosen role is appended both to SyncCache and to
 * the session's permRoles, which keeps the two lists aligned, and the view then returns to the
 * overview.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.SyncCache;
import com.pritalor.discordlink.sync.perm.RolePerm;
import com.pritalor.discordlink.util.X.XMaterial;

import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RolePermsSelectRole implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //designation
        menu.setItem(4, Icons.createIcon(XMaterial.STONE_BUTTON.parseMaterial(), ChatColor.WHITE + Locale.LABEL_ROLE_PERMISSIONS.toString()));
        //roles
        EditSession editSession = (EditSession) session;
        List<Role> roles = editSession.getRoles();
        int rolesSize = roles.size();
        int offY = editSession.getPageOffsetY();
        for (int row = 1; row < 4; row++) {
            for (int slot = 1; slot < 8; slot++) {
                // Each row holds 7 roles, and the grid starts at row offY. With offY 1, row 2 and
                // slot 3 give index (2+1-1)*7+2 = 16.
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
        //scroll
        MenuUtil.addScroll(menu, session, 17);

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<Role> roles = editSession.getRoles();
        int rSize = roles.size();
        // Slots 17 and 35 are the up and down scroll buttons, so the grid check below leaves them
        // out.
        if (slot == 17) { //up
            session.scrollUp(this, menu);
        } else if (slot == 35) { //down
            session.scrollDown(this, menu);
        } else if (slot > 9 && slot < 35 && slot % 9 > 0 && slot % 9 < 8) {
            // This reverses the populate formula. For example, slot 29 with offY 0 is row 3,
            // column 2, which gives 7*2+2-1 = 15.
            int clickedIndex = 7 * (slot / 9 - 1 + session.getPageOffsetY()) + slot % 9 - 1;
            if (clickedIndex < rSize) {
                Role role = roles.get(clickedIndex);
                SyncCache.addRolePerm(new RolePerm(role));
                editSession.getPermRoles().add(role);
                session.transition(PageType.PERMS_OVERVIEW);
            }
        }
    }

}
