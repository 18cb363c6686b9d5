/*
 * Copies bundled default YAML files into the plugin folder on disk, but only the files not already
 * there, so edited files are never overwritten. Main configs go to plugins/DiscordLink, language
 * files to its Locale folder and data files to its Data folder. Each file is read from the
 * matching Config resource path by FileLoader.load.
 */
package com.pritalor.discordlink.util.config;

import com.pritalor.discordlink.util.files.FileLoader;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;

public class ConfigLoader {

    private static ImmutableList<String> configs = new ImmutableList.Builder<String>()
            .add("config").add("database").add("advanced").add("nicknames")
            .build();
    private static ImmutableList<String> datas = new ImmutableList.Builder<String>()
            .add("accounts")
            .build();
    private static ImmutableList<String> languages = new ImmutableList.Builder<String>()
            .add("en").add("fr").add("es").add("ru")
            .build();

    /**
     * One try block surrounds all three loops, so an IOException from any copy is printed and
     * every file after it is skipped until the next call.
     */
    public static void load() {
        try {
            for (String config : configs) {
                File target = new File("plugins/DiscordLink", config + ".yml");
                if (!target.exists()) {
                    FileLoader.load("Config/" + config + ".yml", target);
                }
            }

            for (String lang : languages) {
                File target = new File("plugins/DiscordLink/Locale", lang + ".yml");
                if (!target.exists()) {
                    FileLoader.load("Config/Locale/" + lang + ".yml", target);
                }
            }

            for (String data : datas) {
                File target = new File("plugins/DiscordLink/Data", data + ".yml");
                if (!target.exists()) {
                    FileLoader.load("Config/Data/" + data + ".yml", target);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
