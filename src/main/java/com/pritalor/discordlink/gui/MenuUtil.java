package com.pritalor.discordlink.gui;

import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.gui.X.XGlass;
import com.pritalor.discordlink.gui.manager.MenuMessage;
import com.pritalor.discordlink.gui.session.Session;
import com.pritalor.discordlink.plugin.Scheduler;

import java.util.List;
import java.util.function.IntFunction;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The picker grid shared by the select pages: 5 columns by 3 rows at slots 10-14, 19-23 and
 * 28-32, scrolled a row at a time by the session's Y offset, with scroll up at 15, the offset at
 * 24 and scroll down at 33. The pages map a clicked slot back with 5 * (slot / 9 - 1 + offY) +
 * slot % 9 - 1.
 */
public class MenuUtil {

    /**
     * Renamed from CLICK in 1.9.
     */
    private static final Sound CLICK_SOUND = findClickSound();

    /**
     * A null entry is drawn as the "none" choice.
     */
    public static void rolesList(Inventory menu, Session session, List<CachedRole> roles, boolean botAssigns) {
        grid(menu, session, roles.size(), index -> Icons.createRoleIcon(roles.get(index), 0L, botAssigns));
    }

    /**
     * A null entry is drawn as the "none" choice; the others come from the permission plugin, so
     * they exist.
     */
    public static void groupList(Inventory menu, Session session, List<String> groups) {
        grid(menu, session, groups.size(), index -> Icons.createGroupIcon(groups.get(index) != null, groups.get(index)));
    }

    private static void grid(Inventory menu, Session session, int size, IntFunction<ItemStack> icon) {
        int offY = session.getPageOffsetY();
        for (int row = 1; row < 4; row++) {
            for (int column = 1; column < 6; column++) {
                int index = 5 * (row - 1 + offY) + column - 1;
                menu.setItem(row * 9 + column, (index < size) ? icon.apply(index) : Icons.BACKGROUND_ITEM);
            }
        }
        menu.setItem(15, Icons.createIcon(Material.TRIPWIRE_HOOK, MenuMessage.ICON_SCROLL_UP.toString()));
        menu.setItem(24, Icons.createIcon(Material.STONE_BUTTON, "+" + offY));
        menu.setItem(33, Icons.createIcon(Material.HOPPER, MenuMessage.ICON_SCROLL_DOWN.toString()));
    }

    public static void playClickSound(Player player) {
        player.playSound(player.getLocation(), CLICK_SOUND, 1f, 1f);
    }

    private static Sound findClickSound() {
        try {
            return Sound.valueOf("UI_BUTTON_CLICK");
        } catch (IllegalArgumentException e) {
            return Sound.valueOf("CLICK");
        }
    }

    /**
     * Shows a saved choice: the black border above and below the chosen item (slots 17 and 35)
     * flashes green for half a second.
     */
    public static void animate(Inventory menu, Session session) {
        menu.setItem(17, XGlass.LIME.getBlankPane());
        menu.setItem(35, XGlass.LIME.getBlankPane());
        Scheduler.runLater(() -> {
            if (session.getMenu() == menu) {
                menu.setItem(17, XGlass.BLACK.getBlankPane());
                menu.setItem(35, XGlass.BLACK.getBlankPane());
            }
        }, 10);
    }

}
