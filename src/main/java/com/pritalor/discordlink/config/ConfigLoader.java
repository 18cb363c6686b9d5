/*
 * Copies the bundled default YAML files to disk on first run: three config files into
 * plugins/DiscordLink and nine locale files into its Locale subfolder. A file that already exists
 * is skipped, so edits on disk survive restarts. Each missing file is written by streaming the
 * classpath resource with the same relative name.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.DiscordLink;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class ConfigLoader {

    private static final String pluginFolder = "DiscordLink";
    private static ImmutableList<String> configs;
    private static ImmutableList<String> locales;


    static {

        configs = new ImmutableList.Builder<String>()
                .add("config")
                .add("database")
                .add("advanced")
                .build();

        locales = new ImmutableList.Builder<String>()
                .add("en")
                .add("es")
                .add("fr")
                .add("ru")
                .add("cs")
                .add("de")
                .add("hu")
                .add("pl")
                .add("pt")
                .build();

    }

    public static void load() {
        try {
            for (String config : configs) {
                File target = new File("plugins/" + pluginFolder, config + ".yml");
                // Only missing files are copied; Files.copy without options would throw if the
                // target already existed.
                if (!target.exists()) load("config/" + config + ".yml", target);
            }
            for (String locale : locales) {
                File target = new File("plugins/" + pluginFolder + "/Locale", locale + ".yml");
                if (!target.exists()) load("locale/" + locale + ".yml", target);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void load(String resource, File file) throws IOException {
        // Creates plugins/DiscordLink or its Locale folder first, because copying into a missing
        // directory fails.
        file.getParentFile().mkdirs();

        InputStream in = DiscordLink.getResource("/" + resource);
        Files.copy(in, file.toPath());
        in.close();
    }


}
