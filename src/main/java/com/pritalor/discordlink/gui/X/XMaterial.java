package com.pritalor.discordlink.gui.X;

import com.pritalor.discordlink.spigot.Version;

import org.bukkit.Material;

/**
 * Materials the menu shows whose names changed in 1.13. Each keeps the name it had before 1.13,
 * or null when older servers have no such material.
 */
public enum XMaterial {

    NAME_TAG("NAME_TAG"),
    GRASS_BLOCK("GRASS"),
    CHAIN(null),
    IRON_BARS("IRON_FENCE"),
    WHITE_BANNER("BANNER"),
    GLASS_PANE("THIN_GLASS"),
    WRITABLE_BOOK("BOOK_AND_QUILL"),
    OAK_DOOR("WOOD_DOOR"),
    ;

    private String legacyName;

    XMaterial(String legacyName) {
        this.legacyName = legacyName;
    }

    /**
     * Needs Version.init to have run, and gives null when this server has no such material, e.g.
     * CHAIN before 1.16.
     */
    public Material parseMaterial() {
        String name = Version.hasExtendedEnums() ? toString() : legacyName;
        if (name == null) {
            return null;
        }
        try {
            return Material.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean isSupported() {
        return parseMaterial() != null;
    }

}
