/*
 * Keeps the same nicknames.yml layout on Spigot as the proxy version: UUID keys mapped to mode
 * ids. Here the YAML is loaded once in the constructor and that FileConfiguration is kept. fetch
 * reads from this copy in memory, and store writes the given entries into it and then saves the
 * whole copy. Edits made to the file on disk after construction are not seen by fetch and are
 * overwritten by the next store.
 */
package com.pritalor.discordlink.nickname.storage;

import com.pritalor.discordlink.nickname.NicknameMode;
import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotNickFlatFile implements INickFlatFile {

    private File file;
    /**
     * This cached configuration is shared by fetch and store for the life of the object.
     */
    private FileConfiguration config;

    public SpigotNickFlatFile() {
        this.file = new File("plugins/DiscordLink/Data", "nicknames.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    @Override
    public Map<UUID, NicknameMode> fetch() {
        Map<UUID, NicknameMode> nickData = new HashMap<>();
        if (file.exists()) {
            // getKeys(false) returns only top-level keys, which are the player UUIDs.
            for(String id : config.getRoot().getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(id);
                    // A missing or non-numeric value reads as id 0. A key that throws is printed
                    // and skipped on its own.
                    NicknameMode mode = NicknameMode.fromID(config.getInt(id, 0));
                    nickData.put(uuid, mode);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return nickData;
    }

    @Override
    public void store(Map<UUID, NicknameMode> playerToData) {
        for (Map.Entry<UUID, NicknameMode> entry : playerToData.entrySet()) {
            // The mode is stored by its id; a deleted mode (null) removes the key.
            config.set(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().getId() : null);
        }
        save();
    }

    private void save() {
        try {
            // Saving writes the full cached configuration. A failure is reported on the console by
            // file name.
            config.save(file);
        } catch (Exception ex) {
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
        }
    }

}
