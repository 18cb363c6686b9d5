/*
 * Persists the mapping from Minecraft player UUIDs to Discord IDs in data/accounts.yml, with one
 * top-level key per player. fetch builds a fresh map from the loaded configuration, and store
 * replaces the whole file with the given map.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.util.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AccountLinkFlatFile {

    private static File file = new File("plugins/DiscordLink/data", "accounts.yml");
    private static FileConfiguration config = YamlConfiguration.loadConfiguration(file);

    public static Map<UUID, String> fetch() {
        Map<UUID, String> playerIDToDiscordID = new HashMap<>();
        if (file.exists()) {
            // A key that is not a valid UUID string makes UUID.fromString throw, which aborts the
            // fetch.
            for (String IDString : config.getRoot().getKeys(false)) {
                UUID uuid = UUID.fromString(IDString);
                String discordID = config.getString(IDString);

                playerIDToDiscordID.put(uuid, discordID);
            }
        }
        return playerIDToDiscordID;
    }

    public static void store(Map<UUID, String> playerIDToDiscordID) {
        // Deleting the file and reloading gives an empty configuration, so entries missing from
        // the map are dropped rather than carried over from the old file.
        file.delete();
        config = YamlConfiguration.loadConfiguration(file);

        for (Map.Entry<UUID, String> entry : playerIDToDiscordID.entrySet()) {
            config.set(entry.getKey().toString(), entry.getValue());
        }

        save(config, file);
    }

    private static void save(FileConfiguration config, File file) {
        try {
            config.save(file);
        } catch (Exception e) {
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
        }
    }

}
