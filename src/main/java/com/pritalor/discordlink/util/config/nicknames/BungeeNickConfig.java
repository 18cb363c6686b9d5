/*
 * Loads three nickname settings from plugins/DiscordLink/nicknames.yml with the BungeeCord YAML
 * provider in the constructor and keeps them in fields for the getters. The mode text is converted
 * to a NicknameMode by extractNickMode, which falls back to NONE when the text is not an exact
 * constant name.
 */
package com.pritalor.discordlink.util.config.nicknames;

import com.pritalor.discordlink.nickname.NicknameMode;

import java.io.File;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeNickConfig implements INickConfig {

    private File file = new File("plugins/DiscordLink", "nicknames.yml");

    private String syncNicknameString = "Sync Nickname";
    private boolean syncNickname = false;

    private String defaultNickModeString = "Default Nickname Mode";
    /**
     * Stays MINECRAFT only if the file is missing or loading fails before the mode is read. Once
     * the file is read, an absent or unknown mode becomes NONE.
     */
    private NicknameMode defaultNickMode = NicknameMode.MINECRAFT;

    private String allowNickOptionsString = "Allow Nickname Options";
    private boolean allowNickOptions = false;

    public BungeeNickConfig() {
        load();
    }

    private void load() {
        if (file.exists()) {
            try {
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                syncNickname = config.getBoolean(syncNicknameString, syncNickname);
                // The empty default matches no constant, so an absent key gives NONE rather than
                // the field's MINECRAFT.
                defaultNickMode = extractNickMode(config.getString(defaultNickModeString, ""));
                allowNickOptions = config.getBoolean(allowNickOptionsString, allowNickOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private NicknameMode extractNickMode(String s) {
        try {
            // valueOf needs the exact, case-sensitive constant name. For example, "minecraft"
            // throws and yields NONE, and a null value also lands in the catch.
            return NicknameMode.valueOf(s);
        } catch (Exception ignored) {
            return NicknameMode.NONE;
        }
    }

    @Override
    public boolean isSyncNickname() {
        return syncNickname;
    }

    @Override
    public NicknameMode getDefaultNickMode() {
        return defaultNickMode;
    }

    @Override
    public boolean isAllowNickOptions() {
        return allowNickOptions;
    }
}
