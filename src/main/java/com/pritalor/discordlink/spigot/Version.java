/*
 * Detects the running server version from the package of the Bukkit server class and exposes it as
 * a number for feature checks. Each constant's value is 100 plus the minor version, plus the
 * revision over ten; for example, v1_13_R2 is 113.2. init must be called before any query. Until
 * then, value is 0 and name is null, so every feature check returns false.
 */
package com.pritalor.discordlink.spigot;

import org.bukkit.Bukkit;

public enum Version {

    v1_16_R3(116.3),
    v1_16_R2(116.2),
    v1_16_R1(116.1),

    v1_15_R1(115.1),

    v1_14_R1(114.1),

    v1_13_R2(113.2),
    v1_13_R1(113.1),

    v1_12_R1(112.1),

    v1_11_R1(111.1),

    v1_10_R1(110.1),

    v1_9_R2(109.2),
    v1_9_R1(109.1),

    v1_8_R3(108.3),
    v1_8_R2(108.2),
    v1_8_R1(108.1),

    UNKNOWN(0);

    /**
     * Filled in by init from the detected constant and shared by all the static checks.
     */
    private static Version current;
    private static String name;
    private static double value;

    private String label;
    private double number;

    public static void init() {
        current = getVersion();
        name = current.label;
        value = current.number;
    }

    private static Version getVersion() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // Keeps only the last package segment; for example, org.bukkit.craftbukkit.v1_16_R3 gives
        // v1_16_R3.
        packageName = packageName.substring(packageName.lastIndexOf('.') + 1);

        // Checked newest first. A package that matches none of these, including any version after
        // 1.16 R3, maps to UNKNOWN with value 0.
        if (packageName.contains("v1_16_R3")) {
            return v1_16_R3;
        } else if (packageName.contains("v1_16_R2")) {
            return v1_16_R2;
        } else if (packageName.contains("v1_16_R1")) {
            return v1_16_R1;
        } else if (packageName.contains("v1_15_R1")) {
            return v1_15_R1;
        } else if (packageName.contains("v1_14_R1")) {
            return v1_14_R1;
        } else if (packageName.contains("v1_13_R2")) {
            return v1_13_R2;
        } else if (packageName.contains("v1_13_R1")) {
            return v1_13_R1;
        } else if (packageName.contains("v1_12_R1")) {
            return v1_12_R1;
        } else if (packageName.contains("v1_11_R1")) {
            return v1_11_R1;
        } else if (packageName.contains("v1_10_R1")) {
            return v1_10_R1;
        } else if (packageName.contains("v1_9_R2")) {
            return v1_9_R2;
        } else if (packageName.contains("v1_9_R1")) {
            return v1_9_R1;
        } else if (packageName.contains("v1_8_R3")) {
            return v1_8_R3;
        } else if (packageName.contains("v1_8_R2")) {
            return v1_8_R2;
        } else if (packageName.contains("v1_8_R1")) {
            return v1_8_R1;
        } else {
            return UNKNOWN;
        }
    }

    Version(double number) {
        // The label is the constant's name, for example "v1_9_R2".
        this.label = this.toString();
        this.number = number;
    }

    public static String getName() {
        return name;
    }

    public static double getValue() {
        return value;
    }

    public static boolean hasAutoComplete() {
        // 109 covers 1.9 R1 and later; the 1.8 revisions (108.x) fall below it.
        return value >= 109;
    }

    public static boolean isNormalItemConsume() {
        return value >= 111;
    }

    public static boolean hasOffhand() {
        return value >= 109;
    }

    public static boolean hasExtendedEnums() {
        return value >= 113;
    }

    public static boolean supportsChatEvents() {
        return value >= 112;
    }

    public static boolean supportsHexColors() {
        // 116 includes every 1.16 revision, from 116.1 upward.
        return value >= 116;
    }

}
