/*
 * Exposes the advanced.yml flags through static calls, delegating to a reader chosen once at class
 * load: Spigot when the setup is SPIGOT, Bungee for any other setup.
 */
package com.pritalor.discordlink.util.config.advanced;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.Setup;

public class AdvancedConfig {

    private static IAdvanced advanced = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotAdv() : new BungeeAdv();

    public static boolean isMulti() {
        return advanced.isMulti();
    }

    public static boolean isControlling() {
        return advanced.isControlling();
    }

}
