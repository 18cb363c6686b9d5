/*
 * Single shared tracker of per-name cooldowns for the conversion commands. startCooldown puts a
 * Cooldown of count 15 whose callback removes the name again, and isCooling reports whether the
 * name is still present.
 */
package com.pritalor.discordlink.account.storage;

import com.pritalor.discordlink.util.cooldown.Cooldown;

import java.util.HashMap;
import java.util.Map;

public class ConvertCooldown {

    private Map<String, Cooldown> senderToCooldown;
    private static ConvertCooldown instance;

    static {
        instance = new ConvertCooldown();
    }

    private ConvertCooldown() {
        this.senderToCooldown = new HashMap<>();
    }

    public static ConvertCooldown getInstance() {
        return instance;
    }

    public void startCooldown(String name) {
        Cooldown cooldown = new Cooldown(() -> {
            senderToCooldown.remove(name);
        }, 15);
        senderToCooldown.put(name, cooldown);
    }

    public boolean isCooling(String name) {
        return senderToCooldown.containsKey(name);
    }

    /**
     * Call only while isCooling(name) is true; otherwise get returns null and getCount throws.
     */
    public int getSecondsLeft(String name) {
        return senderToCooldown.get(name).getCount();
    }

}
