/*
 * Converts java.awt colors into chat color codes. Once init is called with true, the exact RGB is
 * passed through as a hex chat color. Otherwise the color is snapped to the nearest of the sixteen
 * legacy colors using a weighted RGB distance. colorToHex supplies the six-digit form used by the
 * hex path and by MenuUtil when it writes role colors.
 */
package com.pritalor.discordlink.common.util;

import com.pritalor.discordlink.common.chat.Chat;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

public class ColorUtil {

    public static final Color DEFAULT_ROLE_COLOR = Color.decode("#99AAB5");

    /**
     * Shared by every caller and false until init runs, so before that both getters take the
     * legacy path.
     */
    private static boolean hex;

    public static void init(boolean supportsHex) {
        hex = supportsHex;
    }

    /**
     * The sixteen legacy chat colors and their RGB values. ImmutableMap keeps insertion order, and
     * getClosestLegacy uses a strict "<", so on equal distances the entry listed first wins.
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
            // A null color is measured as Color.GRAY (128,128,128); the nearest legacy entry is
            // GRAY (170,170,170), at about 126 against DARK_GRAY's 129.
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

    public static ChatColor getClosestChatColor(Color color) {
        if (hex) {
            // BungeeCord's ChatColor.of builds a hex chat color from the exact RGB, so no nearest
            // match is searched.
            return ChatColor.of(color);
        } else {
            return getClosestLegacy(color);
        }
    }

    public static String getClosest(Color color) {
        if (hex) {
            // The hex digits are wrapped as "#RRGGBB#" before being handed to
            // Chat.translateHexColorCodes.
            return Chat.translateHexColorCodes("#" + colorToHex(color) + "#");
        } else {
            return getClosestLegacy(color).toString();
        }
    }

    private static ChatColor getClosestLegacy(Color color) {
        ColorSet colorSet = new ColorSet(color);
        ChatColor closest = ChatColor.WHITE;
        // -1 means no candidate yet, so the first map entry is always taken; WHITE is only a
        // placeholder because the map is never empty.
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
     * This is the "redmean" weighted distance: red and blue weights shift with the mean red, and
     * green counts four times. For input (255,0,0), RED (255,85,85) scores sqrt(0+28900+14450)≈208
     * but DARK_RED (170,0,0) scores sqrt(20433)≈143, so DARK_RED wins.
     */
    private static double colorDistance(ColorSet c1, ColorSet c2) {
        int red1 = c1.getRed();
        int red2 = c2.getRed();
        int rmean = (red1 + red2) >> 1;
        int r = red1 - red2;
        int g = c1.getGreen() - c2.getGreen();
        int b = c1.getBlue() - c2.getBlue();
        return Math.sqrt((((512 + rmean) * r * r) >> 8) + 4 * g * g + (((767 - rmean) * b * b) >> 8));
    }

    public static String colorToHex(Color color) {
        // The mask drops the alpha byte, and %06X pads to six uppercase digits, e.g.
        // Color(0,0,170) gives "0000AA".
        return String.format("%06X", (0xffffff & color.getRGB()));
    }

}
