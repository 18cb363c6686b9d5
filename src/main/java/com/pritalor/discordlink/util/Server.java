/*
 * Names the two sides, and getOther returns the opposite one.
 */
package com.pritalor.discordlink.util;

public enum Server {

    MINECRAFT, DISCORD;

    public Server getOther() {
        return this == MINECRAFT ? DISCORD : MINECRAFT;
    }

}
