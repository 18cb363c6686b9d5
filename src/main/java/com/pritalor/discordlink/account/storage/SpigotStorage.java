/*
 * Keeps player-to-Discord links in a YAML file using the Bukkit configuration API. The file is
 * loaded once in the constructor, and fetch and store share that in-memory configuration. fetch
 * sorts numeric values into the current map and '#' tags resolved through JDA into the legacy map,
 * while store sets entries on the configuration and saves it to disk.
 */
package com.pritalor.discordlink.account.storage;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotStorage implements IBankStorage {

    private JDA jda = DiscordLink.getJDA();

    private File file;
    private FileConfiguration config;

    public SpigotStorage() {
        this.file = new File("plugins/DiscordLink/Data", "accounts.yml");
        // Later edits to the file by anything but store are not seen by fetch, which reads this
        // snapshot.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    @Override
    public AccountFileData fetch() {
        HashMap<UUID, Long> current = new HashMap<>();
        HashMap<UUID, Long> legacy = new HashMap<>();
        if (file.exists()) {
            for (String IDString : config.getRoot().getKeys(false)) {
                // Each key has its own try, so a bad UUID or a non-numeric value only skips that
                // entry and prints its trace.
                try {
                    UUID uuid = UUID.fromString(IDString);
                    String discord = config.getString(IDString);
                    // Unlike the BungeeCord storage, a '#' value whose tag does not resolve is
                    // dropped, with no numeric retry.
                    if (discord.contains("#")) {//Legacy
                        long id = getDiscordId(discord);
                        if (id > 0) {
                            legacy.put(uuid, id);
                        }
                    } else {//Current
                        long discordID = Long.valueOf(discord);
                        current.put(uuid, discordID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new AccountFileData(current, legacy);
    }

    private long getDiscordId(String tag) {
        try {
            User user = jda.getUserByTag(tag);
            if (user == null) {
                return -1;
            } else {
                return user.getIdLong();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean store(Map<UUID, Long> playerIDToDiscordID) {
        for (Map.Entry<UUID, Long> entry : playerIDToDiscordID.entrySet()) {
            config.set(entry.getKey().toString(), entry.getValue());
        }
        // Answers false, after a console message, when the save throws.
        return save(config, file);
    }

    private static boolean save(FileConfiguration config, File file) {
        try {
            config.save(file);
            return true;
        } catch (Exception e) {
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
            return false;
        }
    }
}
