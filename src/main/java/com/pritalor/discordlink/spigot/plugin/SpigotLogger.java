package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.common.plugin.Logger;
import com.pritalor.discordlink.spigot.SpigotMain;

/**
 * Logs through the JavaPlugin's logger, which prefixes each line with the plugin name.
 */
public class SpigotLogger implements Logger {

    @Override
    public void info(String message) {
        SpigotMain.getPlugin().getLogger().info(message);
    }

    @Override
    public void warning(String message) {
        SpigotMain.getPlugin().getLogger().warning(message);
    }

}
