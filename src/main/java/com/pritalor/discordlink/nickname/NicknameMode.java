/*
 * Lists the nickname sync modes, each with a numeric ID. It also converts IDs and names back into
 * modes, falling back to NONE for anything unrecognised.
 */
package com.pritalor.discordlink.nickname;

public enum NicknameMode {

    NONE(0),
    MINECRAFT(1),
    DISCORD(2),
    FULL_DISCORD(3);

    private int id;

    NicknameMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Maps 1, 2 and 3 to their modes, and every other value to NONE. For example, 2 gives DISCORD,
     * and both 0 and 9 give NONE.
     */
    public static NicknameMode fromID(int id) {
        switch (id) {
            case 1: {
                return MINECRAFT;
            }
            case 2: {
                return DISCORD;
            }
            case 3: {
                return FULL_DISCORD;
            }
            default: {
                return NONE;
            }
        }
    }

    /**
     * valueOf needs the exact, case-sensitive constant name, and any exception falls back to NONE.
     * "FULL_DISCORD" gives FULL_DISCORD, while "full_discord" or null gives NONE.
     */
    public static NicknameMode fromString(String s) {
        try {
            return valueOf(s);
        } catch (Exception e) {
            return NONE;
        }
    }

}
