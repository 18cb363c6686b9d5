/*
 * Builds and handles the edit menu's home page, which shows three option icons between background
 * fillers and sends clicks to the verified-role, role-permission and group-role pair pages.
 * populate only places items, while processClick switches the session's page. For the
 * verified-role option, processClick also loads the guild's roles in the background and redraws
 * once they arrive. Both methods expect the session to be an EditSession.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.util.Scheduler;
import com.pritalor.discordlink.util.X.XMaterial;

import java.util.List;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class EditHome implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        menu.setItem(4, Icons.EDIT_ICON);
        menu.setItem(10, Icons.BACKGROUND_ITEM);
        menu.setItem(11, Icons.createIcon(XMaterial.NAME_TAG.parseMaterial(), ChatColor.WHITE + Locale.LABEL_VERIFIED_ROLE.toString()));
        menu.setItem(12, Icons.BACKGROUND_ITEM);
        menu.setItem(13, Icons.createIcon(XMaterial.STONE_BUTTON.parseMaterial(), ChatColor.WHITE + Locale.LABEL_ROLE_PERMISSIONS.toString()));
        menu.setItem(14, Icons.BACKGROUND_ITEM);
        // CHAIN is not available on every server version, so IRON_BARS is used for this icon
        // wherever CHAIN is unsupported.
        Material troopsMaterial;
        if (XMaterial.CHAIN.isSupported()) {
            troopsMaterial = XMaterial.CHAIN.parseMaterial();
        } else {
            troopsMaterial = XMaterial.IRON_BARS.parseMaterial();
        }
        menu.setItem(15, Icons.createIcon(troopsMaterial, ChatColor.WHITE + Locale.LABEL_GROUP_ROLE_PAIRS.toString()));
        menu.setItem(16, Icons.BACKGROUND_ITEM);
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        // The cast happens before the slot check, so any click, even on a filler slot, throws
        // ClassCastException if the session is not an EditSession.
        EditSession editSession = (EditSession) session;
        if (slot == 11) {
            editSession.clearRoles();
            session.transition(PageType.VERIFIED_SELECT);
            Scheduler.runAsync(() -> {
                List<Role> roles = DiscordLink.getGuild().getRoles();
                Scheduler.run(() -> {
                    // The role fetch may finish after the session has ended, so the update is
                    // skipped then; otherwise the current page is redrawn with the loaded roles.
                    if (session.isValid()) {
                        editSession.setRoles(roles);
                        session.transitionSilent(session.getCurrent().getType());
                    }
                });
            });
        } else if (slot == 13) {
            session.transition(PageType.PERMS_OVERVIEW);
        } else if (slot == 15) {
            session.transition(PageType.PAIRS_OVERVIEW);
        }
    }

}
