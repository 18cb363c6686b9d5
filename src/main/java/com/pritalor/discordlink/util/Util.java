package com.pritalor.discordlink.util;

public class Util {

    /**
     * A typed count such as a page number: the number, or 1 when it is not a whole number.
     */
    public static int parseAmount(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

}
