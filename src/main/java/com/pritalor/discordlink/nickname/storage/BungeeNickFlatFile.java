/*
 * Persists each player's nickname mode on a BungeeCord proxy in
 * plugins/DiscordLink/Data/nicknames.yml, as top-level keys of UUID strings mapped to the mode's
 * numeric id. fetch reads the whole file into a new map on every call. store reloads the file from
 * disk, writes only the given entries into it and saves it back, so players not in the map keep
 * their stored value.
 */
package com.pritalor.discordlink.nickname.storage;

import com.pritalor.discordlink.nickname.NicknameMode;
import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.files.FileLoader;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeNickFlatFile implements INickFlatFile{

    private File file;

    public BungeeNickFlatFile() {
        this.file = new File("plugins/DiscordLink/Data", "nicknames.yml");
    }

    @Override
    public Map<UUID, NicknameMode> fetch() {
        Map<UUID, NicknameMode> nickData = new HashMap<>();
        // With no file yet, fetch returns an empty map.
        if (file.exists()) {
            try {
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                for (String id : config.getKeys()) {
                    try {
                        // An exception for one key, such as text that isn't a UUID, is printed and
                        // only that entry is skipped. The rest still load.
                        UUID uuid = UUID.fromString(id);
                        // A missing or non-numeric value falls back to id 0 before it is passed to
                        // NicknameMode.fromID.
                        NicknameMode mode = NicknameMode.fromID(config.getInt(id, 0));
                        nickData.put(uuid, mode);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
        return nickData;
    }

    @Override
    public void store(Map<UUID, NicknameMode> playerToData) {
        try {
            // The file has to exist before it is loaded, so a missing one is first passed to
            // FileLoader with the path Config/Data/nicknames.yml.
            if (!file.exists()) FileLoader.load("Config/Data/nicknames.yml", file);
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
            for (Map.Entry<UUID, NicknameMode> entry : playerToData.entrySet()) {
                // The mode is stored by its id; a deleted mode (null) removes the key.
                config.set(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().getId() : null);
            }
            save(config, file);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * A failed write is reported on the console by file name and is not thrown to store.
     */
    private static void save(Configuration configuration, File file) {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
        } catch (Exception ex) {
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
        }
    }

}
