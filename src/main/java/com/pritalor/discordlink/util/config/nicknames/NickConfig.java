/*
 * Static access to the nickname settings. It picks the Spigot or Bungee reader by
 * DiscordLink.getSetup once, at class initialisation, so the file is read a single time.
 */
package com.pritalor.discordlink.util.config.nicknames;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.nickname.NicknameMode;
import com.pritalor.discordlink.util.Setup;

public class NickConfig {

    private static INickConfig config = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotNickConfig() : new BungeeNickConfig();

    public static boolean isSyncNickname() {
        return config.isSyncNickname();
    }

    public static NicknameMode getDefaultNickMode() {
        return config.getDefaultNickMode();
    }

    public static boolean isAllowNickOptions() {
        return config.isAllowNickOptions();
    }

}
