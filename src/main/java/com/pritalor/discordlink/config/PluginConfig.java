/*
 * Holds the plugin's settings as static fields, each starting at a built-in default and paired
 * with a field holding its YAML key. load() reads plugins/DiscordLink/config.yml when it exists
 * and overwrites the fields in place, the static getters hand the current values to the rest of
 * the program, and reload() just repeats load(). Keys inside a section are built as
 * "section.field", for example "avatars.enabled". Colour settings go through parseColor or
 * parseColorRandom, so a bad hex string keeps the colour already held.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;

import java.awt.Color;
import java.io.File;
import java.util.Collections;
import java.util.List;

public class PluginConfig {

    /**
     * Each *String or *Field value is the YAML key for the setting declared after it; the setting
     * keeps its built-in default until load() replaces it.
     */
    private static String languageFileString = "Language File";
    private static String languageFile = "en";

    private static String inviteString = "Invite";
    private static String invite  = "https://discordapp.com/invite/MyInvite";

    private static String guildIDString = "Guild ID";
    private static long guildID  = 100000000000000000L;

    private static String reactionLinkingField = "Reaction linking";
    private static boolean reactionLinking = false;

    private static String avatarsSection = "avatars";
    private static String avatarsEnabledField = "enabled";
    private static boolean avatarsEnabled = true;
    private static String avatarImageUrlField = "image url";
    private static String avatarImageUrl = "https://visage.surgeplay.com/full/192/%uuid%.png";
    private static String avatarThumbnailUrlField = "thumbnail url";
    private static String avatarThumbnailUrl = "https://visage.surgeplay.com/face/144/%uuid%.png";

    private static String ticketsField = "tickets";
    private static boolean tickets = true;

    private static String botNameString = "Bot";
    private static String botName  = "exampleBot";

    private static String botEmbedColorSection = "Bot embed color";
    private static String botEmbedColorInfoField = "info";
    /**
     * Color.decode reads the hex string, so "#FFAA00" gives red 255, green 170, blue 0.
     */
    private static Color botEmbedColorInfo = Color.decode("#FFAA00");
    private static String botEmbedColorWarnField = "warn";
    private static Color botEmbedColorWarn = Color.decode("#FFFF55");
    private static String botEmbedColorErrorField = "error";
    private static Color botEmbedColorError = Color.decode("#FF5555");

    private static String verificationTimeoutField = "verification timeout";
    private static int verificationTimeout = 120;

    private static String verificationCooldownField = "verification cooldown";
    private static int verificationCooldown = 30;

    private static String modifyNicknameString = "Modify Guild Nicknames";
    private static boolean modifyNickname = true;

    private static String firstLinkCommandsString = "Commands on First Link";
    /**
     * singletonList and EMPTY_LIST are immutable, so until load() replaces them, a caller that
     * adds to a list returned by a getter gets UnsupportedOperationException.
     */
    private static List<String> firstLinkCommands = Collections.singletonList("give %player% diamond");

    private static String linkFireworkSection = "Link firework";
    private static String linkFireworkEnableField = "enable";
    private static boolean linkFireworkEnable = true;
    private static String linkFireworkColorField = "color";
    /**
     * These run during class initialisation with a null fallback; the literal hex decodes, so both
     * start as real colours, and only a configured "random" later makes them null.
     */
    private static Color linkFireworkColor = parseColorRandom( "#FFAA00", null);
    private static String linkFireworkFadeField = "fade";
    private static Color linkFireworkFade = parseColorRandom( "#FFFF55", null);

    private static String broadcastSection = "Link broadcast";
    private static String broadcastMinecraftField = "Minecraft";
    private static boolean broadcastMinecraft = false;
    private static String broadcastChannelField = "Discord channel";
    private static long broadcastChannel = 100000000000000000L;

    private static String boostCommandsAnyoneString = "Commands on Server Boost (anyone)";
    private static List<String> boostCommandsAnyone = Collections.EMPTY_LIST;

    private static String boostCommandsLinkedString = "Commands on Server Boost (linked user)";
    private static List<String> boostCommandsLinked = Collections.EMPTY_LIST;

    /**
     * Does nothing when the file is missing, so every setting keeps its current value. Otherwise
     * most reads pass the current field value as the fallback. All reads run in order inside one
     * try, so if one throws part way, the fields read before it keep their new values and those
     * after it keep their old ones.
     */
    public static void load() {
        // A relative File, so it is resolved against the process working directory.
        File file = new File("plugins/DiscordLink", "config.yml");
        if (file.exists()) {
            FileConfig config = Plugin.getConfigLoader().load( file);

            try {


                languageFile =  config.getString(languageFileString, languageFile);

                invite =  config.getString(inviteString, invite);
                guildID =  config.getLong(guildIDString, guildID);
                reactionLinking = config.getBoolean( reactionLinkingField, reactionLinking);

                avatarsEnabled = config.getBoolean( avatarsSection + "." + avatarsEnabledField, avatarsEnabled);
                avatarImageUrl = config.getString( avatarsSection + "." + avatarImageUrlField, avatarImageUrl);
                avatarThumbnailUrl = config.getString( avatarsSection + "." + avatarThumbnailUrlField, avatarThumbnailUrl);

                tickets =  config.getBoolean(ticketsField, tickets);

                botName =  config.getString(botNameString, botName);

                // Each colour is read as a string with a literal hex fallback and then decoded; an
                // unparsable value such as "orange" makes parseColor return the colour already
                // held.
                botEmbedColorInfo = parseColor(config.getString( botEmbedColorSection + "." + botEmbedColorInfoField, "#FFAA00"), botEmbedColorInfo);
                botEmbedColorWarn = parseColor(config.getString( botEmbedColorSection + "." + botEmbedColorWarnField, "#FFFF55"), botEmbedColorWarn);
                botEmbedColorError = parseColor(config.getString( botEmbedColorSection + "." + botEmbedColorErrorField, "#FF5555"), botEmbedColorError);

                verificationTimeout =  config.getInt(verificationTimeoutField, verificationTimeout);
                verificationCooldown =  config.getInt(verificationCooldownField, verificationCooldown);

                modifyNickname =  config.getBoolean(modifyNicknameString, modifyNickname);

                // Here the fallback is the literal true, not the current value, so a missing key
                // turns the firework on again even after an earlier load turned it off.
                linkFireworkEnable =  config.getBoolean( linkFireworkSection + "." + linkFireworkEnableField, true);

                // "random" in any letter case makes parseColorRandom return null, which replaces
                // the stored colour; any other value either decodes or keeps the previous colour.
                linkFireworkColor =  parseColorRandom( config.getString( linkFireworkSection + "." + linkFireworkColorField, "#FFAA00"), linkFireworkColor);

                linkFireworkFade = parseColorRandom( config.getString( linkFireworkSection + "." + linkFireworkFadeField, "#FFFF55"), linkFireworkFade);

                broadcastMinecraft = config.getBoolean( broadcastSection + "." + broadcastMinecraftField, broadcastMinecraft);
                broadcastChannel = config.getLong( broadcastSection + "." + broadcastChannelField, broadcastChannel);

                // The three command lists are read with no fallback, so whatever getStringList
                // returns for a missing key replaces the current list, built-in defaults included.
                firstLinkCommands = config.getStringList(firstLinkCommandsString);

                boostCommandsAnyone = config.getStringList(boostCommandsAnyoneString);
                boostCommandsLinked = config.getStringList(boostCommandsLinkedString);
            } catch (Exception e) {
                // The exception is only printed; load() returns normally, and callers cannot tell
                // that some settings were skipped.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the decoded colour, or defaultColor when Color.decode throws; both null and
     * malformed text such as "#GG0000" end in the catch.
     */
    public static Color parseColor(String colorString, Color defaultColor) {
        try {
            return Color.decode( colorString);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Works like parseColor, except that "RANDOM", compared after upper-casing so "Random" matches
     * too, returns null. The upper-casing runs outside the try, so a null colorString throws
     * NullPointerException instead of returning defaultColor.
     */
    public static Color parseColorRandom(String colorString, Color defaultColor) {
        if (colorString.toUpperCase().equals("RANDOM")) {
            return null;
        } else {
            try {
                return Color.decode(colorString);
            } catch (Exception e) {
                return defaultColor;
            }
        }
    }

    /**
     * Built-in defaults are not restored first, so a setting removed from the file keeps its
     * current value wherever load() passes the current value as the fallback.
     */
    public static void reload() {
        load();
    }

    public static String getLanguageFile() {
        return languageFile;
    }

    public static String getInvite() {
        return invite;
    }

    public static long getGuildID() {
        return guildID;
    }

    public static boolean isReactionLinking() {
        return reactionLinking;
    }

    public static boolean isAvatarsEnabled() {
        return avatarsEnabled;
    }

    public static String getAvatarImageUrl() {
        return avatarImageUrl;
    }

    public static String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public static boolean isTickets() {
        return tickets;
    }

    public static String getBotName() {
        return botName;
    }

    public static Color getBotEmbedColorInfo() {
        return botEmbedColorInfo;
    }

    public static Color getBotEmbedColorWarn() {
        return botEmbedColorWarn;
    }

    public static Color getBotEmbedColorError() {
        return botEmbedColorError;
    }

    public static int getVerificationTimeout() {
        return verificationTimeout;
    }

    public static int getVerificationCooldown() {
        return verificationCooldown;
    }

    public static boolean isModifyNickname() {
        return modifyNickname;
    }

    public static boolean isLinkFireworkEnable() {
        return linkFireworkEnable;
    }

    public static Color getLinkFireworkColor() {
        return linkFireworkColor;
    }

    public static Color getLinkFireworkFade() {
        return linkFireworkFade;
    }

    public static boolean isBroadcastMinecraft() {
        return broadcastMinecraft;
    }

    public static long getBroadcastChannel() {
        return broadcastChannel;
    }

    /**
     * The list getters return the stored list itself, so a change one caller makes is seen by
     * every other caller until the next load() replaces the list.
     */
    public static List<String> getFirstLinkCommands() {
        return firstLinkCommands;
    }

    public static List<String> getBoostCommandsAnyone() {
        return boostCommandsAnyone;
    }

    public static List<String> getBoostCommandsLinked() {
        return boostCommandsLinked;
    }
}
