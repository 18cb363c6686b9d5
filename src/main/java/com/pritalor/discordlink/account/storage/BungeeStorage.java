/*
 * Keeps player-to-Discord links in a YAML file using the BungeeCord configuration API, and loads
 * the file afresh on each call. fetch puts numeric values in the current map, and resolves values
 * holding a '#' through JDA into the legacy map. store merges a UUID-to-ID map into the file and
 * saves it.
 */
package com.pritalor.discordlink.account.storage;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.console.ConsoleSender;
import com.pritalor.discordlink.util.files.FileLoader;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeStorage implements IBankStorage {

    /**
     * Read once per instance, so tag lookups use the JDA instance that existed when this storage
     * was built.
     */
    private JDA jda = DiscordLink.getJDA();

    private File file = new File("plugins/DiscordLink/Data", "accounts.yml");

    @Override
    public AccountFileData fetch() {
        HashMap<UUID, Long> current = new HashMap<>();
        HashMap<UUID, Long> legacy = new HashMap<>();
        if (file.exists()) {
            try {
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                // A key that is not a UUID throws to the outer catch, which ends the loop, so
                // later keys are not read.
                for (String IDString : config.getKeys()) {
                    UUID uuid = UUID.fromString(IDString);
                    String discord = config.getString(IDString);
                    try {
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
                        // Fallback when the branch above threw: the value is parsed as a plain
                        // number. Only if that also fails is the first exception printed and the
                        // entry skipped.
                        try {
                            long discordID = Long.valueOf(discord);
                            current.put(uuid, discordID);
                        } catch (Exception e2) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new AccountFileData(current, legacy);
    }

    /**
     * Answers -1 when no user matches or the lookup throws; fetch drops these because it keeps
     * only positive IDs.
     */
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
        try {
            if (!file.exists()) {
                // Creates the file via FileLoader from Config/Data/accounts.yml so the load below
                // has a file to read.
                FileLoader.load("Config/Data/accounts.yml", file);
            }
            Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
            // Each UUID string key is overwritten with its new ID; keys absent from the map stay
            // in the file.
            for (Map.Entry<UUID, Long> entry : playerIDToDiscordID.entrySet()) {
                config.set(entry.getKey().toString(), entry.getValue());
            }
            return save(config, file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Write errors go to the console instead of being thrown; store then answers false.
     */
    private static boolean save(Configuration config, File file) {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
            return true;
        } catch (Exception e) {
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
            return false;
        }
    }
}
