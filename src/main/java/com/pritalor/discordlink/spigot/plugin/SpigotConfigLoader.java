/*
 * Builds FileConfig objects backed by Bukkit YAML, either read from a file or empty; SyncFlatFile
 * starts each store from the empty one.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.plugin.ConfigLoader;
import com.pritalor.discordlink.plugin.FileConfig;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotConfigLoader implements ConfigLoader {


    @Override
    public FileConfig load(File file) {
        return new SpigotConfig(YamlConfiguration.loadConfiguration(file));
    }

    @Override
    public FileConfig emptyConfig() {
        return new SpigotConfig(new YamlConfiguration());
    }

}
