/*
 * Reads two boolean flags from plugins/DiscordLink/advanced.yml with the BungeeCord YAML provider,
 * once, during construction. The getters then return the cached values, so later edits to the file
 * are not seen.
 */
package com.pritalor.discordlink.util.config.advanced;

import java.io.File;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeAdv implements IAdvanced {

    private File file = new File("plugins/DiscordLink", "advanced.yml");

    private String multiString = "Multiple Servers";
    private boolean multi = false;

    private String controllingString = "Controlling Bot";
    private boolean controlling = false;

    public BungeeAdv() {
        load();
    }

    private void load() {
        // With no file, both flags keep their initial false.
        if (file.exists()) {
            try {
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                // The current field value is passed as the fallback, so an absent key leaves the
                // flag false.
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
