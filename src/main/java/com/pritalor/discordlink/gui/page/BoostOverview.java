/*
 * Builds the booster overview menu and sends clicks from it to the two group-selection pages.
 * populate lays out a description icon, the booster group in slot 9, a background strip in slots
 * 10–17 and nine badge tiers in slots 18–26. Each group icon's lore shows the group currently held
 * in MenuCache. processClick maps the same slots back. Slot 9 opens the booster group picker. A
 * badge slot first stores its tier on the EditSession, then opens the badge group picker, which
 * reads that tier.
 */
package com.pritalor.discordlink.gui.page;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.gui.Icons;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.EditSession;
import com.pritalor.discordlink.gui.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BoostOverview implements IPageContents {

    @Override
    public Inventory populate(Inventory menu, Session session) {
        //description
        menu.setItem(4, Icons.createBoost("§f" + MenuMessage.LABEL_BOOSTER_GROUPS.toString()));
        //boost group
        menu.setItem(9, addGroup(Icons.createBoost(Chat.BOOST + MenuMessage.LABEL_BOOSTER_GROUP), MenuCache.getBoostGroup()));
        //background pane
        for (int i = 10; i < 18; i++) {
            menu.setItem(i, Icons.BACKGROUND_ITEM);
        }
        //badge groups
        for (int i = 18; i < 27; i++) {
            // Tier is the slot minus 17, so slot 18 is tier 1 and slot 26 is tier 9; processClick
            // uses the same offset to turn a slot back into a tier.
            int tier = i - 17;
            menu.setItem(i, addGroup(Icons.createBadge(tier), MenuCache.getBadgeGroup(tier)));
        }
        return menu;
    }

    @Override
    public void processClick(Player player, Inventory menu, Session session, int slot) {
        EditSession editSession = (EditSession) session;

        if (slot == 9) {
            session.transition(PageType.BOOST_SELECT_BOOST_GROUP);
        } else if (slot >= 18 && slot < 27) {
            int tier = slot - 17;
            // Stored before the transition because the badge group page reads getCurrentBadge to
            // know which tier it is editing.
            editSession.setCurrentBadge(tier);
            session.transition(PageType.BOOST_SELECT_BADGE_GROUP);
        }
    }

    private static ItemStack addGroup(ItemStack itemStack, String group) {
        ItemMeta meta = itemStack.getItemMeta();
        // Keeps any lore the icon already has and adds a blank separator line plus a group line; a
        // null group is shown as a warned dash instead of a name.
        List<String> lore = (meta.getLore() != null) ? meta.getLore() : new ArrayList<>();
        lore.add("");
        String groupString = (group != null) ? "§7" + group : Chat.WARN + "-";
        lore.add("§7" + MenuMessage.LABEL_GROUP + ": " + groupString);

        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

}
