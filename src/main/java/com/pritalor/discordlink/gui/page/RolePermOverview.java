/*
 * Fills and handles the role-permission overview page, which shows one scrollable row of seven
 * role icons with a delete button under each and an add button after the last role. Icons are read
 * from the session's permRoles at the horizontal offset, but the id shown comes from SyncCache's
 * rolePerms at the same index, so the two lists must stay aligned. Clicking add moves to the
 * role-selection page and fills its list in the background.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.SyncCache;
import com.pritalor.discordlink.sync.perm.RolePerm;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Scheduler;
import com.pritalor.discordlink.util.X.XGlass;
import com.pritalor.discordlink.util.X.XMaterial;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RolePermOverview implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //designation
        EditSession editSession = (EditSession) session;
        menu.setItem(4, Icons.createIcon(XMaterial.STONE_BUTTON.parseMaterial(), ChatColor.WHITE + Locale.LABEL_ROLE_PERMISSIONS.toString()));
        //roles
        List<RolePerm> rolePerms = SyncCache.getRolePerms();
        List<Role> permRoles = editSession.getPermRoles();
        int offX = editSession.getPageOffsetX();
        int permRolesSize = permRoles.size();
        for (int slot = 1; slot < 8; slot++) {
            // Row slots 1 to 7 map to list index slot-1+offX; with offX 2, slot 1 shows role 2 and
            // slot 7 shows role 8.
            int permIndex = slot - 1 + offX;
            if (permIndex < permRolesSize) {
                Role role = permRoles.get(permIndex);
                ItemStack itemStack = Icons.createRoleIcon(role, rolePerms.get(permIndex).getId());
                // Role icons sit in slots 10 to 16, and each red x delete button sits directly
                // below in 19 to 25.
                menu.setItem(9 + slot, itemStack);
                menu.setItem(18 + slot, Icons.createMenuGlass(XGlass.RED, ChatColor.RED, "x"));
            } else {
                menu.setItem(9 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(18 + slot, Icons.BACKGROUND_ITEM);
            }
        }
        //add
        int addSlot = 10 + permRoles.size() - offX;
        if (addSlot >= 10 && addSlot < 17) {
            menu.setItem(addSlot, Icons.createMenuGlass(XGlass.LIME, ChatColor.GREEN, "+"));
        }
        //scroll
        menu.setItem(30, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_LEFT.toString()));
        menu.setItem(31, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetX()));
        menu.setItem(32, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_RIGHT.toString()));
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;
        List<Role> permRoles = editSession.getPermRoles();
        int permSize = permRoles.size();
        int offX = editSession.getPageOffsetX();
        if (slot == 30) {
            session.scrollLeft(this, menu);
        } else if (slot == 32) {
            session.scrollRight(this, menu);
        } else if (slot >= 10 && slot < 17) {
            int clickedPermIndex = slot - 10 + offX;
            // Only the slot one past the last role acts as add; clicks on role icons themselves do
            // nothing.
            if (clickedPermIndex == permSize) {
                editSession.clearRoles();
                session.transition(PageType.PERMS_SELECT_ROLE);
                // Assignable roles that have no permission yet are gathered off the main thread,
                // then applied back through Scheduler.run. The result is dropped if the session is
                // no longer valid, and transitionSilent redraws whatever page is current.
                Scheduler.runAsync(() -> {
                    List<Role> roles = new ArrayList<>();
                    for (Role role : DiscordUtil.getAssignableRoles()) {
                        if (!SyncCache.hasRolePerm(new RolePerm(role))) {
                            roles.add(role);
                        }
                    }
                    Scheduler.run(() -> {
                        if (session.isValid()) {
                            editSession.setRoles(roles);
                            session.transitionSilent(session.getCurrent().getType());
                        }
                    });
                });
            }
        } else if (slot >= 19 && slot < 26) {
            int clickedPermIndex = slot - 19 + offX;
            if (clickedPermIndex < permSize) {
                MenuUtil.playClickSound(player);
                // The entry is removed at the same index from both lists to keep icons and ids
                // paired, then the page is redrawn in place.
                permRoles.remove(clickedPermIndex);
                SyncCache.removeRolePerm(clickedPermIndex);
                this.populate(menu, session);
            }
        }
    }

}
