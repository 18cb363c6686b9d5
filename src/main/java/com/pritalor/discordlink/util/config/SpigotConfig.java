/*
 * Reads the main settings from plugins/DiscordLink/config.yml with Bukkit's YamlConfiguration,
 * once, in the constructor. The file is parsed before load runs. The key and default fields are
 * already set by then, because Java runs field initializers before the constructor body. If the
 * file is absent, every getter returns the initial field value, and later edits to the file are
 * not seen.
 */
package com.pritalor.discordlink.util.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotConfig implements IConfig {

    private File file;
    /**
     * Parsed by loadConfiguration even when the file does not exist; load reads from it only when
     * the file is present.
     */
    private FileConfiguration config;

    public SpigotConfig() {
        this.file = new File("plugins/DiscordLink", "config.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
        load();
    }

    private String enableString = "Enable";
    private boolean enable = false;
    private String languageFileString = "Language file";
    private String languageFile = "en";
    private String botNameString = "Target Bot Name";
    private String botName = "exampleBot";
    private String guildIDString = "Target Guild ID";
    private String guildID = "paste your target guild's ID here";
    private String addVerifiedRoleString = "Add Verified Role";
    private boolean addVerifiedRole = false;
    private String verifiedRoleIDString = "Verified Discord Account Role ID";
    private String verifiedRoleID = "paste your target role's ID here";
    private String discordInviteString = "Discord invite";
    private String discordInvite = "paste your guild's invite link here";
    private String requireToJoinString = "Require Link To Join";
    private boolean requireToJoin = false;

    private void load() {
        if (file.exists()) {
            try {
                enable = config.getBoolean(enableString, enable);
                languageFile = config.getString(languageFileString, languageFile);
                botName = config.getString(botNameString, botName);
                // IDs are kept as text. A missing key stores an empty string rather than the
                // placeholder held in the field, whereas the Bungee reader stores "0".
                guildID = config.getString(guildIDString, "");
                addVerifiedRole = config.getBoolean(addVerifiedRoleString, addVerifiedRole);
                verifiedRoleID = config.getString(verifiedRoleIDString, "");
                // A missing invite also becomes an empty string.
                discordInvite = config.getString(discordInviteString, "");
                requireToJoin = config.getBoolean(requireToJoinString, requireToJoin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public String getLanguageFile() {
        return languageFile;
    }

    @Override
    public String getBotName() {
        return botName;
    }

    @Override
    public String getGuildID() {
        return guildID;
    }

    @Override
    public boolean isAddVerifiedRole() {
        return addVerifiedRole;
    }

    @Override
    public String getVerifiedRoleID() {
        return verifiedRoleID;
    }

    @Override
    public String getDiscordInvite() {
        return discordInvite;
    }

    @Override
    public boolean isRequireToJoin() {
        return requireToJoin;
    }
}
