/*
 * Reads the optional advanced.yml from the plugin folder and keeps its hex colors flag in a static
 * field, which stays true when the file is absent.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;

import java.io.File;

public class AdvancedConfig {

    private static String HEX_COLORS_FIELD = "hex colors";

    private static boolean hexColors = true;

    public static void load() {
        File file = new File("plugins/DiscordLink", "advanced.yml");
        if (file.exists()) {
            FileConfig config = Plugin.getConfigLoader().load(file);
            try {
                // The current value is the fallback, so a missing key keeps whatever the last load
                // set.
                hexColors = config.getBoolean(HEX_COLORS_FIELD, hexColors);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isHexColors() {
        return hexColors;
    }

}
