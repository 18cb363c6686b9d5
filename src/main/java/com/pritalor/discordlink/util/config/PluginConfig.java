/*
 * Gives static access to the main settings, forwarding each getter to one IConfig chosen by
 * ClassSelector.
 */
package com.pritalor.discordlink.util.config;

import com.pritalor.discordlink.util.ClassSelector;

public class PluginConfig {

    /**
     * Built once when this class loads, which also reads config.yml. ClassSelector.init must run
     * first. The file must exist by then, for example after ConfigLoader.load, or the built-in
     * defaults are returned.
     */
    private static IConfig config = ClassSelector.selectConfig();

    public static boolean isEnable() {
        return config.isEnable();
    }

    public static String getLanguageFile() {
        return config.getLanguageFile();
    }

    public static String getBotName() {
        return config.getBotName();
    }

    public static String getGuildID() {
        return config.getGuildID();
    }

    public static boolean isAddVerifiedRole() {
        return config.isAddVerifiedRole();
    }

    public static String getVerifiedRoleID() {
        return config.getVerifiedRoleID();
    }

    public static String getDiscordInvite() {
        return config.getDiscordInvite();
    }

    public static boolean isRequireToJoin() {
        return config.isRequireToJoin();
    }

}
