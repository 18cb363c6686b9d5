/*
 * Holds the plugin's settings in static fields that start with built-in defaults, and overwrites
 * them from a YAML file when that file exists. Creating an instance or calling reload runs the
 * same load step. Every getter reads the shared static state, so callers see the values from the
 * most recent load.
 */
package com.pritalor.discordlink.sys.config;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginConfig {

    /**
     * Each field ending in String is the top-level YAML key for the value field declared right
     * after it. None of these keys contain a dot, so Bukkit does not read any of them as a nested
     * path.
     */
    private static String languageFileString = "Language File";
    private static String languageFile = "en";

    private static String botNameString = "Bot";
    private static String botName = "exampleBot";

    private static String botCommandPrefixString = "Bot Command Prefix";
    private static String botCommandPrefix = "!dl ";

    private static String controllingBotString = "Controlling Bot";
    private static boolean controllingBot = true;

    private static String inviteString = "Invite";
    private static String invite = "https://discordapp.com/invite/MyInvite";

    private static String guildIDString = "Guild ID";
    private static long guildID = 100000000000000000L;

    private static String modifyNicknameString = "Modify Nicknames";
    private static boolean modifyNickname = true;

    private static String firstLinkCommandsString = "Commands on First Link";
    /**
     * This default lasts only until a config file is loaded, because the list keys are read
     * without a fallback.
     */
    private static List<String> firstLinkCommands = Collections.singletonList("give %player% diamond");

    private static String linkCommandsString = "Commands on Link";
    private static List<String> linkCommands = Collections.emptyList();

    private static String unlinkCommandsString = "Commands on Unlink";
    private static List<String> unlinkCommands = Collections.emptyList();

    private static String boostCommandsAnyoneString = "Commands on Server Boost (anyone)";
    private static List<String> boostCommandsAnyone = Collections.emptyList();

    private static String boostCommandsLinkedString = "Commands on Server Boost (linked user)";
    private static List<String> boostCommandsLinked = Collections.emptyList();

    /**
     * The instance itself stores nothing, since all state is static and shared.
     */
    public PluginConfig() {
        PluginConfig.load();
    }

    private static void load() {
        // The path is relative to the process's working directory, not to any plugin data folder
        // object.
        File configFile = new File("plugins/DiscordLink", "config.yml");
        // When the file is absent, every field keeps its current value, whether that is a default
        // or a value from an earlier load.
        if (configFile.exists()) {
            FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
            // The scalar settings fall back to the field's current value. If "Bot" is removed from
            // the file before a reload, botName keeps the name loaded last time rather than going
            // back to exampleBot. The list settings use getStringList, which gives an empty list
            // for a missing key, so that command list becomes empty.
            try {

                // Language File
                PluginConfig.languageFile = config.getString(PluginConfig.languageFileString, PluginConfig.languageFile);

                // Bot Name
                PluginConfig.botName = config.getString(PluginConfig.botNameString, PluginConfig.botName);

                // Bot Command Prefix
                PluginConfig.botCommandPrefix = config.getString(PluginConfig.botCommandPrefixString, PluginConfig.botCommandPrefix);

                // Controlling Bot
                PluginConfig.controllingBot = config.getBoolean(PluginConfig.controllingBotString, PluginConfig.controllingBot);

                // Invite
                PluginConfig.invite = config.getString(PluginConfig.inviteString, PluginConfig.invite);

                // Guild ID
                PluginConfig.guildID = config.getLong(PluginConfig.guildIDString, PluginConfig.guildID);

                // Modify Nickname
                PluginConfig.modifyNickname = config.getBoolean(PluginConfig.modifyNicknameString, PluginConfig.modifyNickname);

                // Commands on First Link
                PluginConfig.firstLinkCommands = config.getStringList(PluginConfig.firstLinkCommandsString);

                // Commands on Link
                PluginConfig.linkCommands = config.getStringList(PluginConfig.linkCommandsString);

                // Commands on Unlink
                PluginConfig.unlinkCommands = config.getStringList(PluginConfig.unlinkCommandsString);

                // Commands on Boost Anyone
                PluginConfig.boostCommandsAnyone = config.getStringList(PluginConfig.boostCommandsAnyoneString);

                // Commands on Boost Linked
                PluginConfig.boostCommandsLinked = config.getStringList(PluginConfig.boostCommandsLinkedString);

            } catch (Exception e) {
                // Fields assigned before the exception keep their new values, and later fields
                // keep their old ones. Loading then ends without rethrowing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the file into the same static fields. Scalar settings absent from the file keep the
     * previous values, as described in load.
     */
    public static void reload() {
        load();
    }

    public static String getLanguageFile() {
        return PluginConfig.languageFile;
    }

    public static String getBotName() {
        return PluginConfig.botName;
    }

    public static String getBotCommandPrefix() { return PluginConfig.botCommandPrefix; }

    public static boolean isControllingBot() {
        return PluginConfig.controllingBot;
    }

    public static String getInvite() {
        return PluginConfig.invite;
    }

    public static long getGuildID() {
        return PluginConfig.guildID;
    }

    public static boolean isModifyNickname() {
        return PluginConfig.modifyNickname;
    }

    /**
     * Returns the stored list itself. Before any file is loaded this is an immutable Collections
     * list.
     */
    public static List<String> getFirstLinkCommands() {
        return PluginConfig.firstLinkCommands;
    }

    public static List<String> getLinkCommands() {
        return PluginConfig.linkCommands;
    }

    public static List<String> getUnlinkCommands() {
        return PluginConfig.unlinkCommands;
    }

    public static List<String> getBoostCommandsAnyone() {
        return PluginConfig.boostCommandsAnyone;
    }

    public static List<String> getBoostCommandsLinked() {
        return PluginConfig.boostCommandsLinked;
    }

}
