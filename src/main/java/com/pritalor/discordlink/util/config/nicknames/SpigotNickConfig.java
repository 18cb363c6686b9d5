/*
 * Reads the same three nickname settings as the Bungee reader, with Bukkit's YamlConfiguration.
 * The parse happens in a field initializer that runs before the constructor's load call, which
 * copies the values into fields for the getters.
 */
package com.pritalor.discordlink.util.config.nicknames;

import com.pritalor.discordlink.nickname.NicknameMode;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SpigotNickConfig implements INickConfig {

    private File file = new File("plugins/DiscordLink", "nicknames.yml");
    /**
     * Parsed before the constructor body runs, so load can read from config directly.
     */
    private FileConfiguration config = YamlConfiguration.loadConfiguration(file);

    private String syncNicknameString = "Sync Nickname";
    private boolean syncNickname = false;

    private String defaultNickModeString = "Default Nickname Mode";
    private NicknameMode defaultNickMode = NicknameMode.MINECRAFT;

    private String allowNickOptionsString = "Allow Nickname Options";
    private boolean allowNickOptions = false;

    public SpigotNickConfig() {
        load();
    }

    private void load() {
        // With no file, every setting keeps its initial value, including MINECRAFT as the mode.
        if (file.exists()) {
            try {
                syncNickname = config.getBoolean(syncNicknameString, syncNickname);
                // An absent key falls back to the empty default, which matches no constant, so the
                // mode becomes NONE.
                defaultNickMode = extractNickMode(config.getString(defaultNickModeString, ""));
                allowNickOptions = config.getBoolean(allowNickOptionsString, allowNickOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private NicknameMode extractNickMode(String s) {
        try {
            // Exact, case-sensitive names only. Any other text or null is caught and gives NONE.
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
