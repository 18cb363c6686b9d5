/*
 * Reads the main settings from plugins/DiscordLink/config.yml with BungeeCord's YAML provider,
 * once, in the constructor. Each setting has a key field and a value field whose initializer is
 * the fallback value. Java runs those initializers before the constructor body, so load already
 * sees them. When the file is absent, every getter returns the initial value, and no getter
 * rereads the file.
 */
package com.pritalor.discordlink.util.config;

import java.io.File;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeConfig implements IConfig {

    private File file;

    public BungeeConfig() {
        this.file = new File("plugins/DiscordLink", "config.yml");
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
                // Any exception while loading or reading is printed and stops the remaining reads.
                // Settings read before it keep their file value, and the rest keep their defaults.
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                enable = config.getBoolean(enableString, enable);
                languageFile = config.getString(languageFileString, languageFile);
                botName = config.getString(botNameString, botName);
                // IDs are read as numbers and stored as decimal text, e.g. 123456789012345678
                // becomes "123456789012345678". A missing key gives "0", not the placeholder held
                // in the field.
                guildID = String.valueOf(config.getLong(guildIDString, 0));
                addVerifiedRole = config.getBoolean(addVerifiedRoleString, addVerifiedRole);
                // Same rule as the guild ID: a missing key stores "0".
                verifiedRoleID = String.valueOf(config.getLong(verifiedRoleIDString, 0));
                // A missing invite keeps the placeholder text, unlike the Spigot reader, which
                // stores an empty string.
                discordInvite = config.getString(discordInviteString, discordInvite);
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
