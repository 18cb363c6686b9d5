/*
 * Read-only view of the main settings, with IDs returned as text; each platform has its own
 * implementation.
 */
package com.pritalor.discordlink.util.config;

public interface IConfig {

    boolean isEnable();

    String getLanguageFile();

    String getBotName();

    String getGuildID();

    boolean isAddVerifiedRole();

    String getVerifiedRoleID();

    String getDiscordInvite();

    boolean isRequireToJoin();

}
