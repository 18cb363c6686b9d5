/*
 * Maps the sixteen banner colours to a Bukkit Material and a legacy data value from 0 to 15. Each
 * constant resolves its material once, while the enum initialises, through parseMaterial.
 * parseItemStack then builds a one-item stack and adds the data value only when MenuManager
 * reports no extended enums.
 */
package com.pritalor.discordlink.gui.X;

import com.pritalor.discordlink.gui.manager.MenuManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum XBanner {

    BLACK(0),
    RED(1),
    GREEN(2),
    BROWN(3),
    BLUE(4),
    PURPLE(5),
    CYAN(6),
    LIGHT_GRAY(7),
    GRAY(8),
    PINK(9),
    LIME(10),
    YELLOW(11),
    LIGHT_BLUE(12),
    MAGENTA(13),
    ORANGE(14),
    WHITE(15),
    ;

    private int dataValue;
    private Material material;

    XBanner(int dataValue) {
        this.dataValue = dataValue;
        material = parseMaterial();
    }

    /**
     * Tries "<NAME>_BANNER", then "BANNER", then "STANDING_BANNER", then XMaterial.WHITE_BANNER.
     * On a server that only has BANNER, BLUE stops at the second name, and its data value 4
     * carries the colour.
     */
    public Material parseMaterial(){
        Material material = getMaterial( toString() + "_BANNER");
        material = material != null ? material : getMaterial("BANNER");
        material = material != null ? material : getMaterial("STANDING_BANNER");
        material = material != null ? material : XMaterial.WHITE_BANNER.parseMaterial();
        return material;
    }

    private static Material getMaterial(String material) {
        try {
            return Material.valueOf(material);
        } catch (Exception e) {
            return null;
        }
    }

    public ItemStack parseItemStack(){
        if (MenuManager.hasExtendedEnums()) {
            return new ItemStack( material);
        }else {
            return new ItemStack( material, 1, (short) dataValue);
        }
    }

    public int getDataValue() {
        return dataValue;
    }

    public Material getMaterial() {
        return material;
    }

}
