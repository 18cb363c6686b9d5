/*
 * Shows the troops in TroopCache as up to seven scrolling columns of four cells each: the role, a
 * sync-direction arrow, the permission group and a red remove button. Display details such as the
 * resolved role and whether the group exists come from the session's LoadedTroop for each troop.
 * Clicking a role loads the guild roles in the background and opens the role picker. Clicking the
 * arrow flips the troop's source in place, clicking the group opens the group picker with the
 * permission plugin's groups, and clicking the remove button drops the troop. The column right
 * after the last troop shows "+" in its top three cells, and clicking any of them creates a blank
 * troop.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.MenuUtil;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.sync.troop.LoadedTroop;
import com.pritalor.discordlink.sync.troop.Troop;
import com.pritalor.discordlink.sync.troop.TroopCache;
import com.pritalor.discordlink.util.Scheduler;
import com.pritalor.discordlink.util.X.XGlass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TroopsOverview implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        EditSession editSession = (EditSession) session;

        menu.setItem(4, Icons.EDIT_ICON);

        List<Troop> troops = TroopCache.getTroops();

        int offX = editSession.getPageOffsetX();
        int troopsSize = troops.size();
        for (int slot = 1; slot < 8; slot++) {
            // The column index plus the X offset picks the troop; with offX 2, column 1 shows
            // troop 2.
            int tIndex = slot - 1 + offX;

            if (tIndex < troopsSize) {

                Troop troop = troops.get(tIndex);
                // New troops are loaded into the session in createNewTroop before the redraw, so
                // this lookup also covers troops added from this page.
                LoadedTroop loadedTroop = editSession.getLoadedTroop(troop);

                Role role = loadedTroop.getRole();
                ItemStack roleStack = Icons.createRoleIcon(role, troop.getRoleIDLong());
                boolean groupExists = loadedTroop.isGroupExists();
                ItemStack groupStack = Icons.createGroupIcon(groupExists, troop.getGroupID());

                menu.setItem(9 + slot, roleStack);
                menu.setItem(18 + slot, Icons.createArrowStack(loadedTroop, troop.getSource()));
                menu.setItem(27 + slot, groupStack);
                menu.setItem(36 + slot, Icons.createMenuGlass(XGlass.RED, ChatColor.RED, "x"));

            } else {
                menu.setItem(9 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(18 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(27 + slot, Icons.BACKGROUND_ITEM);
                menu.setItem(36 + slot, Icons.BACKGROUND_ITEM);
            }
        }

        // With 3 troops and offX 0 the "+" fills slots 13, 22 and 31; the remove row of that
        // column keeps its background, and the remove-row click handler has no "+" case.
        int addSlot = 10 + troops.size() - offX;

        if (addSlot >= 10 && addSlot < 17) {
            ItemStack addStack = Icons.createMenuGlass(XGlass.LIME, ChatColor.GREEN, "+");
            menu.setItem(addSlot, addStack);
            menu.setItem(addSlot + 9, addStack);
            menu.setItem(addSlot + 18, addStack);
        }

        menu.setItem(48, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_LEFT.toString()));
        menu.setItem(49, Icons.createIcon(Material.STONE_BUTTON, "+" + session.getPageOffsetX()));
        menu.setItem(50, Icons.createIcon(Material.ARROW, Locale.ICON_SCROLL_RIGHT.toString()));

        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {

        EditSession editSession = (EditSession) session;

        List<Troop> troops = TroopCache.getTroops();
        int tSize = troops.size();
        int offX = editSession.getPageOffsetX();

        if (slot == 48) { // scroll left
            session.scrollLeft(this, menu);
        } else if (slot == 50) { // scroll right
            session.scrollRight(this, menu);
        } else if (slot >= 10 && slot < 17) {

            int clickedTroopIndex = slot - 10 + offX;

            // An index equal to the troop count is the "+" column, which is handled the same way
            // in each of the first three rows.
            if (clickedTroopIndex == tSize) {
                // new troop
                createNewTroop(menu, editSession);
            } else if (clickedTroopIndex < tSize) {

                Troop troop = TroopCache.getTroop(clickedTroopIndex);

                // The chosen troop is stored before the transition so the selection page can show
                // its current role, direction and group.
                editSession.setCurrentTroop(troop);

                // Clearing first makes the role picker open empty until the background load below
                // fills it.
                editSession.clearRoles();
                session.transition(PageType.TROOPS_SELECT_ROLE);

                Scheduler.runAsync(() -> {
                    List<Role> roles = new ArrayList<>();
                    for (Role role : DiscordLink.getGuild().getRoles()) {
                        // Every guild role except the one named "@everyone" is offered; unlike the
                        // nodes picker, roles already used elsewhere are not filtered out.
                        if (!role.getName().equals(("@everyone"))) {
                            roles.add(role);
                        }
                    }
                    Scheduler.run(() -> {
                        // Skips applying the roles if the menu was closed while loading, then
                        // redraws whatever page is current.
                        if (session.isValid()) {
                            editSession.setRoles(roles);
                            session.transitionSilent(session.getCurrent().getType());
                        }
                    });
                });

            }

        } else if (slot >= 19 && slot < 26) {

            int clickedTroopIndex = slot - 19 + offX;

            if (clickedTroopIndex == tSize) {
                // new troop
                createNewTroop(menu, editSession);
            } else if (clickedTroopIndex < tSize) {
                MenuUtil.playClickSound(player);
                Troop troop = TroopCache.getTroop(clickedTroopIndex);
                // Toggles the troop's sync direction and redraws so the arrow reflects it
                // immediately.
                troop.setSource(troop.getSource().getOther());
                populate(menu, session);
            }

        } else if (slot >= 28 && slot < 35) {
            int clickedTroopIndex = slot - 28 + offX;

            if (clickedTroopIndex == tSize) {
                // new troop
                createNewTroop(menu, editSession);
            } else if (clickedTroopIndex < tSize) {

                Troop troop = TroopCache.getTroop(clickedTroopIndex);
                editSession.setCurrentTroop(troop);

                // Groups are fetched directly on this thread, unlike the roles, and handed to the
                // session before the group picker opens.
                Collection<String> groups = DiscordLink.getPermissionPlugin().getGroups();
                editSession.setGroups(groups);
                session.transition(PageType.TROOPS_SELECT_GROUP);
            }

        } else if (slot >= 37 && slot < 44) {
            int clickedTroopIndex = slot - 37 + offX;
            // Only existing troops can be removed; clicks on empty columns are ignored.
            if (clickedTroopIndex < tSize) {
                MenuUtil.playClickSound(player);
                TroopCache.removeTroop(clickedTroopIndex);
                populate(menu, session);
            }
        }
    }

    /**
     * Adds a blank troop at the end of TroopCache, registers it with the session and redraws. The
     * new troop takes the old "+" column and the "+" moves one column right; with 6 troops and
     * offX 0 it moves from slot 16 to 17 and is hidden until the player scrolls.
     */
    private void createNewTroop(Inventory menu, EditSession editSession) {
        Troop newTroop = new Troop();
        TroopCache.addTroop(newTroop);

        editSession.loadTroop(newTroop);

        populate(menu, editSession);

    }

}
