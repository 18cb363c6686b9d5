/*
 * Converts a java.awt.Color to a chat color. On versions with hex chat colors the exact RGB value
 * is used. Otherwise getClosestLegacy compares the color with the RGB values in colorMap and picks
 * the nearest by colorDistance.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.config.Version;
import com.pritalor.discordlink.util.chat.Chat;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.util.Map;

import org.bukkit.ChatColor;

public class ColorUtil {

    private static class ColorSet {
        int red;
        int green;
        int blue;

        ColorSet(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        ColorSet(Color color) {
            // A null color falls back to gray, so legacy matching still yields a result.
            if (color == null) color = Color.GRAY;
            this.red = color.getRed();
            this.green = color.getGreen();
            this.blue = color.getBlue();
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }
    }

    public final static Color DEFAULT_ROLE_COLOR = Color.decode("#99AAB5");

    /**
     * Holds the RGB values of the 16 legacy chat colors. ImmutableMap keeps this insertion order,
     * and that order decides ties in getClosestLegacy.
     */
    private static Map<ChatColor, ColorSet> colorMap = new ImmutableMap.Builder<ChatColor, ColorSet>()
            .put(ChatColor.BLACK, new ColorSet(0, 0, 0))
            .put(ChatColor.DARK_BLUE, new ColorSet(0, 0, 170))
            .put(ChatColor.DARK_GREEN, new ColorSet(0, 170, 0))
            .put(ChatColor.DARK_AQUA, new ColorSet(0, 170, 170))
            .put(ChatColor.DARK_RED, new ColorSet(170, 0, 0))
            .put(ChatColor.DARK_PURPLE, new ColorSet(170, 0, 170))
            .put(ChatColor.GOLD, new ColorSet(255, 170, 0))
            .put(ChatColor.GRAY, new ColorSet(170, 170, 170))
            .put(ChatColor.DARK_GRAY, new ColorSet(85, 85, 85))
            .put(ChatColor.BLUE, new ColorSet(85, 85, 255))
            .put(ChatColor.GREEN, new ColorSet(85, 255, 85))
            .put(ChatColor.AQUA, new ColorSet(85, 255, 255))
            .put(ChatColor.RED, new ColorSet(255, 85, 85))
            .put(ChatColor.LIGHT_PURPLE, new ColorSet(255, 85, 255))
            .put(ChatColor.YELLOW, new ColorSet(255, 255, 85))
            .put(ChatColor.WHITE, new ColorSet(255, 255, 255))
            .build();



    public static net.md_5.bungee.api.ChatColor getClosestChatColor(Color color) {
        if (Version.hasHexChatColor()) {
            return net.md_5.bungee.api.ChatColor.of(color);
        } else {
            return getClosestLegacy(color).asBungee();
        }
    }

    public static String getClosest(Color color) {
        if (Version.hasHexChatColor()) {
            return Chat.translateHexColorCodes("#" + colorToHex(color) + "#");
        } else {
            return getClosestLegacy(color).toString();
        }
    }

    private static ChatColor getClosestLegacy(Color color) {
        ColorSet colorSet = new ColorSet(color);
        ChatColor closest = ChatColor.WHITE;
        // -1 marks that no entry has been measured yet. Because the test is strict, an equal
        // distance keeps the earlier entry.
        double closestDist = -1;
        for (Map.Entry<ChatColor, ColorSet> entry : colorMap.entrySet()) {
            double cDist = colorDistance(entry.getValue(), colorSet);
            if (closestDist < 0 || cDist < closestDist) {
                closest = entry.getKey();
                closestDist = cDist;
            }
        }
        return closest;
    }


    /**
     * Computes a weighted RGB distance in which the red and blue weights shift with the mean red
     * value and green always weighs 4; the shifts by 8 divide by 256. Example: white (255,255,255)
     * against gray (170,170,170) gives rmean 212 and a difference of 85 per channel, so the terms
     * are 20433 + 28900 + 15663 = 64996 and the distance is about 254.9.
     */
    private static double colorDistance( ColorSet c1, ColorSet c2 ) {
        int red1 = c1.getRed();
        int red2 = c2.getRed();
        int rmean = ( red1 + red2 ) >> 1;
        int r = red1 - red2;
        int g = c1.getGreen() - c2.getGreen();
        int b = c1.getBlue() - c2.getBlue();
        return Math.sqrt((((512+rmean)*r*r)>>8) + 4*g*g + (((767-rmean)*b*b)>>8));
    }

    private static String colorToHex(Color color){
        // Masking drops the alpha byte of getRGB, and %06X pads to six upper-case digits; for
        // example RGB (18, 52, 86) gives "123456".
        return String.format("%06X", 0xFFFFFF & color.getRGB());
    }

}
