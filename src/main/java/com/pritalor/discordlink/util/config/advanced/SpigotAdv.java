/*
 * Reads the same two advanced.yml flags as the Bungee reader, but with Bukkit's YamlConfiguration.
 * The file is parsed by a field initializer, and load then copies the flags into fields that the
 * getters return.
 */
package com.pritalor.discordlink.util.config.advanced;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotAdv implements IAdvanced {

    private File file = new File("plugins/DiscordLink", "advanced.yml");
    /**
     * Field initializers run before the constructor body, so config is already populated when load
     * reads from it.
     */
    private FileConfiguration config = YamlConfiguration.loadConfiguration(file);

    private String multiString = "Multiple Servers";
    private boolean multi = false;

    private String controllingString = "Controlling Bot";
    private boolean controlling = false;

    public SpigotAdv() {
        load();
    }

    private void load() {
        // The existence check comes after parsing; when the file is absent, both flags stay false.
        if (file.exists()) {
            try {
                multi = config.getBoolean(multiString, multi);
                controlling = config.getBoolean(controllingString, controlling);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isMulti() {
        return multi;
    }

    @Override
    public boolean isControlling() {
        return controlling;
    }
}
