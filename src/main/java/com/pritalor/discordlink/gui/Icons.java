package com.pritalor.discordlink.gui;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.pair.CachedPair;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.gui.X.XBanner;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.X.XMaterial;
import com.pritalor.discordlink.gui.manager.MenuCache;
import com.pritalor.discordlink.gui.manager.MenuManager;
import com.pritalor.discordlink.gui.manager.MenuMessage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The items the menu pages show. An unset role or group shows as a barrier with a warning dash.
 */
public class Icons {

    /**
     * Filler for the unused cells inside a page; it needs MenuManager.init to have run.
     */
    public static final ItemStack BACKGROUND_ITEM = XGlass.GRAY.getBlankPane();

    /**
     * Discord's booster badges by tier 1 to 9: the months of boosting and a banner colour near the
     * badge's.
     */
    private static final int[] BADGE_MONTHS = {1, 2, 3, 6, 9, 12, 15, 18, 24};
    private static final XBanner[] BADGE_COLORS = {XBanner.PINK, XBanner.BROWN, XBanner.LIGHT_GRAY, XBanner.YELLOW,
            XBanner.CYAN, XBanner.LIGHT_BLUE, XBanner.LIME, XBanner.RED, XBanner.PURPLE};

    public static ItemStack createIcon(Material material, String name) {
        return named(new ItemStack(material), name);
    }

    public static ItemStack createEditIcon() {
        return createIcon(XMaterial.WRITABLE_BOOK.parseMaterial(), Chat.PRIMARY + Chat.BOLD + Chat.TITLE);
    }

    public static ItemStack createBoost(String name) {
        return named(XBanner.PINK.parseItemStack(), name);
    }

    /**
     * Tiers run from 1 to 9; the lore gives the months of boosting the tier takes.
     */
    public static ItemStack createBadge(int tier) {
        ItemStack itemStack = named(BADGE_COLORS[tier - 1].parseItemStack(), Chat.BOOST + MenuMessage.LABEL_BADGE_TIER.fromLevel(tier));
        int months = BADGE_MONTHS[tier - 1];
        return withLore(itemStack, "§7" + months + " " + (months == 1 ? MenuMessage.LABEL_MONTH : MenuMessage.LABEL_MONTHS));
    }

    public static ItemStack createRoleIcon(CachedRole role, long roleId) {
        return createRoleIcon(role, roleId, false);
    }

    /**
     * A null role is either unset (id 0) or a role no longer in the guild (its id shown). With
     * botAssigns, a role the bot is not strictly above gets WARN_BOT_ROLE_TOO_LOW, since the bot
     * could not give or take it.
     */
    public static ItemStack createRoleIcon(CachedRole role, long roleId, boolean botAssigns) {
        if (role == null) {
            ItemStack itemStack = createIcon(Material.BARRIER, Chat.WARN + "-");
            return (roleId != 0L) ? withLore(itemStack, "§7" + MenuMessage.LABEL_ID + ": " + roleId) : itemStack;
        }
        String color = ColorUtil.getClosest(role.getColor() != null ? role.getColor() : ColorUtil.DEFAULT_ROLE_COLOR);
        ItemStack itemStack = createIcon(XMaterial.NAME_TAG.parseMaterial(), color + role.getName());
        withLore(itemStack, "§7" + MenuMessage.LABEL_ID + ": " + role.getId());
        if (botAssigns && MenuCache.getBotPosition() <= role.getPosition()) {
            withLore(itemStack, Chat.WARN + MenuMessage.WARN_BOT_ROLE_TOO_LOW);
        }
        return itemStack;
    }

    /**
     * A group the permission plugin doesn't know is shown in the warning colour.
     */
    public static ItemStack createGroupIcon(boolean groupExists, String group) {
        if (group == null) {
            return createIcon(Material.BARRIER, Chat.WARN + "-");
        }
        ItemStack itemStack = createIcon(Material.BOOK, (groupExists ? "§f" : Chat.WARN) + group);
        return withLore(itemStack, "§7" + MenuMessage.LABEL_GROUP);
    }

    /**
     * The arrow points from the source to the side it drives, in the colour of the pair's link
     * status.
     */
    public static ItemStack createArrowStack(CachedPair cachedPair, Server source) {
        return createIcon(Material.LEVER, cachedPair.getLinkStatus().getVertical(source, MenuManager.isLegacyArrows()));
    }

    public static ItemStack createMenuGlass(XGlass glass, ChatColor color, String text) {
        return named(glass.parseItemStack(), color + text);
    }

    private static ItemStack named(ItemStack itemStack, String name) {
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    private static ItemStack withLore(ItemStack itemStack, String line) {
        ItemMeta meta = itemStack.getItemMeta();
        List<String> lore = (meta.getLore() != null) ? meta.getLore() : new ArrayList<>();
        lore.add(line);
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

}
