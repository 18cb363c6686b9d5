/*
 * Immutable snapshot of a Discord role's name, id, colour, position and whether it is the public
 * role.
 */
package com.pritalor.discordlink.common.sync;

import java.awt.Color;

public class CachedRole {

    private String name;
    private long id;
    private Color color;
    /**
     * Compared against the bot's position by CachedPair to decide whether the link is connected.
     */
    private int position;
    private boolean publicRole;

    public CachedRole(String name, long id, Color color, int position, boolean publicRole) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.position = position;
        this.publicRole = publicRole;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public Color getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPublicRole() {
        return publicRole;
    }
}
