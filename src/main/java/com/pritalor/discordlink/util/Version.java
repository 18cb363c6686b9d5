/*
 * Detects the running Minecraft version once from Bukkit's version text and answers whether that
 * version allows tab completion.
 */
package com.pritalor.discordlink.util;

import org.bukkit.Bukkit;

public enum Version {

    UNKNOWN, V1_14, V1_13, V1_12, V1_11, V1_10, V1_9, V1_8, V1_7;

    /**
     * Set when the enum is first used, by calling Bukkit.getVersion, and never updated afterwards.
     */
    public static Version current = getVersion();

    /**
     * Returns the first constant whose number appears anywhere in the text, checking the newest
     * first. For example, text containing "MC: 1.12.2" gives V1_12, and text with none of the
     * listed numbers gives UNKNOWN.
     */
    private static Version getVersion() {
        String versionString = Bukkit.getVersion();
        if (versionString.contains("1.14")) {
            return V1_14;
        } else if (versionString.contains("1.13")) {
            return V1_13;
        } else if (versionString.contains("1.12")) {
            return V1_12;
        } else if (versionString.contains("1.11")) {
            return V1_11;
        } else if (versionString.contains("1.10")) {
            return V1_10;
        } else if (versionString.contains("1.9")) {
            return V1_9;
        } else if (versionString.contains("1.8")) {
            return V1_8;
        } else if (versionString.contains("1.7")) {
            return V1_7;
        } else {
            return UNKNOWN;
        }
    }

    /**
     * False for UNKNOWN, V1_7 and V1_8, and true for every other constant.
     */
    public boolean supportsTabComplete() {
        return (this != UNKNOWN) && (this != V1_7) && (this != V1_8);

    }

}
