package com.pritalor.discordlink.gui.X;

import com.pritalor.discordlink.gui.manager.MenuManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stained glass pane colours, each carrying the numeric item data value used on servers without
 * extended enums.
 */
public enum XGlass {

    WHITE(0),
    ORANGE(1),
    MAGENTA(2),
    LIGHT_BLUE(3),
    YELLOW(4),
    LIME(5),
    PINK(6),
    GRAY(7),
    LIGHT_GRAY(8),
    CYAN(9),
    PURPLE(10),
    BLUE(11),
    BROWN(12),
    GREEN(13),
    RED(14),
    BLACK(15),
    ;

    private int dataValue;
    private Material material;

    XGlass(int dataValue) {
        this.dataValue = dataValue;
        // Runs during enum initialisation, so it uses only Material lookups and XMaterial, not
        // MenuManager.
        material = parseMaterial();
    }

    /**
     * Tries the colour-specific name, then the shared STAINED_GLASS_PANE, and finally XMaterial's
     * plain glass pane.
     */
    public Material parseMaterial() {
        Material material = getMaterial(toString() + "_STAINED_GLASS_PANE");
        material = material != null ? material : getMaterial("STAINED_GLASS_PANE");
        material = material != null ? material : XMaterial.GLASS_PANE.parseMaterial();
        return material;
    }

    /**
     * Returns null rather than throwing when this server has no constant with that name.
     */
    private static Material getMaterial(String material) {
        try {
            return Material.valueOf(material);
        } catch (Exception e) {
            return null;
        }
    }

    public ItemStack parseItemStack() {
        if (MenuManager.hasExtendedEnums()) {
            return new ItemStack(material);
        } else {
            // The material is shared across colours here, so the colour comes from the item damage
            // value.
            return new ItemStack(material, 1, (short) dataValue);
        }
    }

    /**
     * A pane of this colour with a blank name, for borders and filler that show no tooltip text.
     */
    public ItemStack getBlankPane() {
        ItemStack itemStack = parseItemStack();
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(" ");
        itemStack.setItemMeta(meta);
        return itemStack;
    }

}
