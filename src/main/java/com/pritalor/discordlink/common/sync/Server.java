/*
 * The two sides of the sync; getOther flips between them.
 */
package com.pritalor.discordlink.common.sync;

public enum Server {
    MINECRAFT, DISCORD;

    public Server getOther() {
        return (this == MINECRAFT) ? DISCORD : MINECRAFT;
    }

}
