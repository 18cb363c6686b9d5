package com.pritalor.discordlink.util.cooldown;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.Setup;

public class Cooldown implements ICooldown {

    private final ICooldown cooldown;

    /**
     * Counts down in one-second steps on both platforms. For example, 5 fires after about five
     * seconds.
     */
    public Cooldown(Runnable r, int seconds) {
        if (DiscordLink.getSetup() == Setup.SPIGOT) {
            cooldown = new SpigotCooldown(r, seconds);
        } else {
            cooldown = new BungeeCooldown(r, seconds);
        }
    }

    @Override
    public int getCount() {
        return cooldown.getCount();
    }

}
