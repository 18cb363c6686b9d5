/*
 * Maps the 16 banner colors to a Material and an item that work across server versions. Each
 * constant resolves its material once, during enum initialization, trying the colored name first
 * and the older banner names after it. parseItemStack then uses that material alone, or adds the
 * constant's data value as damage when the version lacks extended enums.
 */
package com.pritalor.discordlink.util.X;

import com.pritalor.discordlink.config.Version;
import com.pritalor.discordlink.util.Util;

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
    WHITE(15);

    private int dataValue;
    private Material material;

    XBanner(int dataValue) {
        this.dataValue = dataValue;
        this.material = parseMaterial();
    }

    /**
     * Example: RED tries "RED_BANNER", then "BANNER", then "STANDING_BANNER", and uses the first
     * one for which Util.getMaterial gives non-null; if all of them fail it uses
     * XMaterial.WHITE_BANNER.
     */
    public Material parseMaterial() {
        Material material = Util.getMaterial(toString() + "_BANNER");
        material = material != null ? material : Util.getMaterial("BANNER");
        material = material != null ? material : Util.getMaterial("STANDING_BANNER");
        material = material != null ? material : XMaterial.WHITE_BANNER.parseMaterial();
        return material;
    }

    public ItemStack parseItemStack() {
        // With extended enums the material itself carries the color. Otherwise dataValue is passed as
        // the item damage value.
        if (Version.hasExtendedEnums()) {
            return new ItemStack(material);
        } else {
            return new ItemStack(material, 1, (short) dataValue);
        }
    }

    public int getDataValue() {
        return dataValue;
    }

    public Material getMaterial() {
        return material;
    }
}
