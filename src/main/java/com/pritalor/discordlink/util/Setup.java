/*
 * Names the two server platforms that ClassSelector chooses between.
 */
package com.pritalor.discordlink.util;

public enum Setup {
    SPIGOT, BUNGEE
}
