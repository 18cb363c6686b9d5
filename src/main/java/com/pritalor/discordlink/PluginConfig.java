/*
 * Holds the plugin's settings in static fields that start with built-in defaults and are filled
 * from config.yml under plugins/DiscordLink. Constructing an instance runs load, which reads each
 * key when the file exists and otherwise writes the defaults out as a new file. The static getters
 * return whatever the fields hold, so they report the defaults until an instance has been
 * constructed.
 */
package com.pritalor.discordlink;

import com.pritalor.discordlink.util.ConsoleSender;
import com.pritalor.discordlink.util.language.Message;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginConfig {

    /**
     * The YAML is parsed once, when the class is initialised; a missing file yields an empty
     * configuration, which createDefault then fills.
     */
    private static File file = new File("plugins/DiscordLink", "config.yml");
    private static FileConfiguration config = YamlConfiguration.loadConfiguration(file);

    /**
     * Each xString field is the YAML key under which the value that follows it is read and
     * written.
     */
    private static String enableString = "Enable";
    private static boolean enable = false;

    private static String botNameString = "Target Bot Name";
    private static String botName = "exampleBot";

    private static String syncNicknameString = "Sync Nickname";
    private static boolean syncNickname = false;

    private static String guildIDString = "Target Guild ID";
    private static String guildID = "paste your target guild's ID here";

    private static String addVerifiedRoleString = "Add Verified Role";
    private static boolean addVerifiedRole = false;

    private static String verifiedRoleIDString = "Verified Discord Account Role ID";
    private static String verifiedRoleID = "paste your target role's ID here";

    private static String discordInviteString = "Discord invite";
    private static String discordInvite = "paste your guild's invite link here";

    public PluginConfig() {
        load();
    }

    private void load() {
        if (file.exists()) {
            try {
                enable = config.getBoolean(enableString);

                // Only the bot name passes its current value as the fallback, so a missing key
                // keeps exampleBot.
                botName = config.getString(botNameString, botName);
                syncNickname = config.getBoolean(syncNicknameString);
                guildID = config.getString(guildIDString);

                addVerifiedRole = config.getBoolean(addVerifiedRoleString);
                verifiedRoleID = config.getString(verifiedRoleIDString);

                discordInvite = config.getString(discordInviteString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            createDefault();
        }
    }

    /**
     * Writes each field's current value under its key and saves the file; since load was skipped,
     * these are still the built-in defaults.
     */
    private static void createDefault() {
        config.set(enableString, enable);

        config.set(botNameString, botName);
        config.set(syncNicknameString, syncNickname);
        config.set(guildIDString, guildID);

        config.set(addVerifiedRoleString, addVerifiedRole);
        config.set(verifiedRoleIDString, verifiedRoleID);

        config.set(discordInviteString, discordInvite);

        save();
    }

    private static void save() {
        try {
            config.save(file);
        } catch (Exception e) {
            // A failed write is only reported on the console; the in-memory values stay in use.
            ConsoleSender.sendMessage(Message.CONSOLE_FILE_ERROR.getFromFile(file.getName()));
        }
    }

    public static boolean isEnable() {
        return enable;
    }

    public static String getBotName() {
        return botName;
    }

    public static boolean isSyncNickname() {
        return syncNickname;
    }

    public static String getGuildID() {
        return guildID;
    }

    public static boolean isAddVerifiedRole() {
        return addVerifiedRole;
    }

    public static String getVerifiedRoleID() {
        return verifiedRoleID;
    }

    public static String getDiscordInvite() {
        return discordInvite;
    }


}
