package com.pritalor.discordlink.util.cooldown;

/**
 * Exposes the remaining seconds of a running countdown.
 */
public interface ICooldown {

    int getCount();

}
