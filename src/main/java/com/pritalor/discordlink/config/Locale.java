/*
 * Holds every user-facing message as an enum constant whose default text can be replaced from the
 * selected language file. load reads the file in plugins/DiscordLink/Locale named by the
 * configured language, takes each constant's text where its key exists, adds defaults for missing
 * keys and saves the file back, so new messages show up in existing translations. The formatting
 * methods start from toString, which colorizes the text and turns <br> into newlines, then
 * substitute %name% placeholders with player names, Discord members or users, and numbers. Several
 * methods build clickable TextComponents by handing bracketed markers such as [confirm], [deny]
 * and [join] to Chat along with button components.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.placeholder.MemberCache;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Each constant's name is its key in the language file, so renaming a constant leaves the old key
 * unused and load writes the new key with the default text.
 */
public enum Locale {


    PLUGIN_DESCRIPTION("Discord Link connects Minecraft accounts with Discord users."),
    PLUGIN_READ_MORE("Read more on the [link]."),
    PLUGIN_WIKI("Discord Link wiki"),
    PLUGIN_OPTIONS("Options"),
    PLUGIN_AUTHOR("Author"),
    PLUGIN_VERSION("Version"),
    PLUGIN_NEW_UPDATE("A new version of Discord Link is available."),
    PLUGIN_VIEW_UPDATE_NOTES("View on [link]."),
    PLUGIN_UPDATE_ERROR("Unable to fetch update."),
    PLUGIN_UP_TO_DATE("Plugin is up to date."),
    PLUGIN_RELOAD("Reload complete."),
    /**
     * %server%, [online] and [members] are filled in by getMainMessage, which also nests
     * INFO_ONLINE and INFO_MEMBERS into this text.
     */
    MESSAGE_DISCORD_HEADER("<br>%server%<br>[online]  [members]"),
    LABEL_COMMANDS("Commands"),
    LABEL_PAGE("Page"),
    LABEL_DISCORD_INVITE("Discord Invite"),
    LABEL_OVERVIEW("Overview"),
    LABEL_SELECT("Select"),
    LABEL_GROUP_ROLE_PAIRS("Group-Role Pairs"),
    LABEL_ID("Id"),
    LABEL_EDIT("Edit"),
    LABEL_VERIFIED_ROLE("Verified Role"),
    LABEL_ONLINE_ROLE("Online Role"),
    LABEL_LINKED_ACCOUNT("Linked Account"),
    LABEL_GROUP("Group"),
    LABEL_BOOSTER_GROUPS("Booster Groups"),
    LABEL_BOOSTER_GROUP("Booster Group"),
    LABEL_BADGE_TIER_GROUP("Badge %level% Group"),
    LABEL_BOOSTER("Booster"),
    LABEL_BADGE_TIER("Badge %level%"),
    LABEL_MONTH("Month"),
    LABEL_MONTHS("Months"),
    HELP_DISCORDLINK_HELP("show plugin commands"),
    HELP_DISCORDLINK_INFO("get plugin information"),
    HELP_DISCORDLINK_UPDATE("check for updates"),
    HELP_DISCORDLINK_RELOAD("reload plugin"),
    HELP_DISCORD("get invite"),
    HELP_DISCORD_LINK("link account"),
    HELP_DISCORD_UNLINK("unlink account"),
    HELP_DISCORD_INFO("show link info"),
    HELP_DISCORD_PAIRS("list group-role pairs"),
    HELP_DISCORD_BGROUPS("list booster groups"),
    HELP_DISCORD_EDIT("open editor"),
    HELP_BOT_MINECRAFT("show link info"),
    HELP_BOT_BOTMSG("send message as bot"),
    HELP_BOT_POSTVERIFYMSG("post default verify message"),
    HELP_BOT_SETVERIFYMSG("set verify message"),
    HELP_BOT_CUSTOMVERIFYMSG("set custom verify message"),
    ARG_PLAYER("player"),
    ARG_USER("user"),
    ARG_MESSAGE("message"),
    ARG_MESSAGE_ID("message-id"),
    ARG_DISCORD_TAG("discord-tag"),
    ARG_DISCORD_ID("discord-id"),
    SUCCESS_REQUEST_SENT("&7Confirmation message sent to %discord-color%%discord-nick%&7."),
    SUCCESS_ACCOUNT_LINKED("&a\u2714 &7Account linked with %discord-color%%discord-nick%&7."),
    SUCCESS_UNLINKED("Account unlinked."),
    WARN_NOT_PERMITTED("You do not have permission for this command."),
    WARN_USER_NOT_FOUND("User %discord-tag% not found."),
    WARN_USER_NOT_FOUND_ID("There is not a user with that ID."),
    WARN_USER_NOT_MEMBER("User must be a member of the linked guild."),
    WARN_REQUEST_COOLING("Please wait before sending another link request. (%seconds%s)"),
    WARN_PLAYER_ALREADY_LINKED("Your account is already linked with a Discord account."),
    WARN_USER_ALREADY_LINKED("%discord-tag% is already linked with a Minecraft account."),
    WARN_NOT_LINKED("Your account is not linked with Discord."),
    WARN_PLAYER_NOT_FOUND("Player %player% not found."),
    WARN_EDIT_IN_PROCESS("Linked roles are being edited by %player%."),
    WARN_NO_PENDING_REQUESTS("No pending link requests."),
    WARN_BOT_ROLE_TOO_LOW("Bot's role too low to manage this role"),
    INFO_FORMAT("Format is %format%"),
    INFO_LINKED("&7%player% is linked with %discord-color%%discord-nick%&7."),
    INFO_NOT_LINKED("%player% is not linked with a Discord account."),
    INFO_LINKED_ME("&7You are linked with %discord-color%%discord-nick%&7."),
    INFO_NOT_LINKED_ME("You are not linked with a Discord account."),
    /**
     * getWithUserConfirmDenyTime turns [confirm] and [deny] into clickable buttons; %minutes% is
     * the whole minutes in the seconds passed.
     */
    INFO_REQUEST("&7To complete your link with %discord-color%%discord-nick%&7, you need to confirm your Minecraft account.<br>[confirm] [deny] &7(valid for %minutes% minutes)"),
    INFO_REQUEST_LEGACY("&7To complete your link with %discord-color%%discord-nick%&7, you need to confirm your Minecraft account."),
    /**
     * fromConfirmDenyTimeTip swaps these markers for typed command text instead of buttons.
     */
    INFO_REQUEST_LEGACY_TIP("Use [confirm] or [deny]. (valid for %minutes% minutes)"),
    INFO_HOVER_CONFIRM("» Click to confirm"),
    INFO_HOVER_DENY("» Click to deny"),
    INFO_ONLINE("● &7%online% online"),
    INFO_MEMBERS("● %members% members"),
    MISC_OPTIONAL("optional"),
    MISC_VARIABLE("variable"),
    MISC_NEW_LINK_BROADCAST("&6[DiscordLink] &a\u2714 &7%player% is now linked with %discord-color%%discord-nick%&7."),
    MISC_ME("me"),
    MISC_TICKETS_CATEGORY("tickets"),
    MISC_TICKET_CHANNEL("%discord-nick%'s ticket"),
    MISC_CONFIRM_BUTTON("[Confirm]"),
    MISC_DENY_BUTTON("[Deny]"),
    MISC_JOIN_BUTTON("&l[Join]"),
    MISC_JOINED_BUTTON("&l[Joined]"),
    MISC_JOIN("[join]"),
    CONSOLE_PLUGIN_DETECT("%plugin% detected"),
    CONSOLE_BOT_OFFLINE("Target bot %bot% is offline."),
    CONSOLE_BOT_MISSING("Target bot %bot% was not found in BotBank's bots.yml."),
    CONSOLE_MISSING_BOT_BANK("Bot Bank not found."),
    CONSOLE_INVALID_GUILD("Invalid guild."),
    CONSOLE_INVALID_MEMBER("Bot not in guild."),
    ICON_BACK("Back"),
    ICON_SCROLL_UP("Scroll Up"),
    ICON_SCROLL_DOWN("Scroll Down"),
    ICON_SCROLL_LEFT("Scroll Left"),
    ICON_SCROLL_RIGHT("Scroll Right"),
    BOT_REQUEST("Hi %player%,<br>To complete your account link you need to confirm your Discord account.<br><br>React to verify your Discord account.<br>(valid for %minutes% minutes)"),
    BOT_REQUEST_CONFIRM("✅ Your account is now linked with %discord-tag%."),
    BOT_REQUEST_REJECT("Account link cancelled."),
    BOT_REQUEST_PROMP("What is your Minecraft username?"),
    BOT_UNLINK_PROMP("Are you sure you want to unlink your account?"),
    BOT_SUCCESS_REQUEST_SENT("Confirmation link sent to %player%"),
    BOT_SUCCESS_VERIFY_MESSAGE_SET("verify message set"),
    BOT_SUCCESS_UNLINK("Account unlinked!"),
    BOT_SUCCESS_UNLINK_CANCEL("Account was not unlinked."),
    BOT_WARN_USER_NOT_MEMBER("⚠ You must be a member of the linked guild."),
    BOT_WARN_PLAYER_ALREADY_LINKED("⚠ %player% is already linked with a Discord account."),
    BOT_WARN_ALREADY_LINKED("⚠ You are already linked with %player%."),
    BOT_WARN_PLAYER_OFFLINE("⚠ Minecraft account no longer online."),
    BOT_WARN_LOW_ROLE("⚠ Your role is too low for this command."),
    BOT_WARN_USER_NOT_FOUND("⚠ User %discord-tag% not found."),
    BOT_WARN_PLAYER_NOT_FOUND("⚠ Target player %player% not found."),
    BOT_WARN_PLAYER_LINKED("⚠ Target player %player% is already linked."),
    BOT_WARN_REQUEST_PROMP("Please provide a valid Minecraft username:"),
    BOT_WARN_NOT_LINKED("⚠ Your account is not linked with Minecraft."),
    BOT_WARN_MESSAGE_NOT_FOUND("⚠ Message not found."),
    BOT_WARN_REQUEST_COOLING("⚠ Please wait another %seconds% seconds before sending another link request."),
    BOT_WARN_PLAYER_CANT_LINK("⚠ Player %player% does not have permission to link accounts."),
    BOT_INFO_UNLINKED("%discord-nick% is not linked with a Minecraft account."),
    BOT_ACCOUNT_LINKED("✅  Account linked"),
    BOT_FORMAT("Format is %format%"),
    BOT_NEW_LINK_BROADCAST("%discord-mention% is now linked with %player%."),
    BOT_CUSTOM_VERIFY_MESSAGE_PROMPT("React to a message with both a link and unlink emoji to set the verification message.<br>Reactions are valid for %seconds% seconds.");

    /**
     * Labels, warnings and icon names exported together as one map by getMenuMessages.
     */
    private static final Locale[] MENU_MESSAGES;

    static {
        // Filled in a static block because enum constants are created before the enum's other
        // static fields.
        MENU_MESSAGES = new Locale[]{
                LABEL_OVERVIEW,
                LABEL_SELECT,
                LABEL_GROUP_ROLE_PAIRS,
                LABEL_ID,
                LABEL_EDIT,
                LABEL_VERIFIED_ROLE,
                LABEL_ONLINE_ROLE,
                LABEL_GROUP,
                LABEL_BOOSTER_GROUPS,
                LABEL_BOOSTER_GROUP,
                LABEL_BADGE_TIER_GROUP,
                LABEL_BOOSTER,
                LABEL_BADGE_TIER,
                LABEL_MONTH,
                LABEL_MONTHS,
                WARN_EDIT_IN_PROCESS,
                WARN_BOT_ROLE_TOO_LOW,
                ICON_BACK,
                ICON_SCROLL_UP,
                ICON_SCROLL_DOWN,
                ICON_SCROLL_LEFT,
                ICON_SCROLL_RIGHT
        };
    }

    /**
     * Builds a fresh map on each call, from constant name to the text currently loaded, without
     * colorizing, <br> conversion or placeholder substitution; changing the map does not change
     * the enum.
     */
    public static Map<String, String> getMenuMessages() {
        Map<String, String> labelToString = new HashMap<>();
        for (Locale locale : MENU_MESSAGES) {
            labelToString.put(locale.label, locale.string);
        }
        return labelToString;
    }

    /**
     * The constant name, used as the key in the language file.
     */
    private final String label;

    /**
     * Current text, starting as the default and overwritten by load; enum constants are
     * singletons, so every caller sees the change.
     */
    private String string;

    Locale(String stringDefault) {
        this.string = stringDefault;
        this.label = name();
    }

    /**
     * Uses the language setting from PluginConfig, which must already be loaded. If the named file
     * does not exist, nothing changes and the current texts stay in use; ConfigLoader writes only
     * its nine bundled locales.
     */
    public static void load() {
        File file = new File("plugins/DiscordLink/Locale", PluginConfig.getLanguageFile() + ".yml");
        if (file.exists()) {
            FileConfig config = Plugin.getConfigLoader().load(file);
            try {
                for (Locale locale : Locale.values()) {
                    // A key in the file wins over the default; the current text is passed as
                    // getString's default.
                    if (config.contains(locale.label)) {
                        locale.string = config.getString(locale.label, locale.string);
                    } else {
                        // Missing keys are written with the current text so the saved file lists
                        // every message.
                        config.set(locale.label, locale.string);
                    }
                }
                // Saves even when no key was added. An exception stops the loop and skips the
                // save, leaving earlier constants updated and later ones with their previous text.
                config.save(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reload() {
        Locale.load();
    }

    /**
     * Every formatter below starts here, so placeholders are replaced after colorizing and
     * line-break conversion; each replaceAll treats its first argument as a regex.
     */
    public String toString() {
        return Chat.colorize(string).replaceAll("<br>", "\n");
    }

    /**
     * Matcher.quoteReplacement keeps a $ or \ in the value from being read as a group reference by
     * replaceAll.
     */
    public String fromPlayer(String player) {
        return toString().replaceAll("%player%", Matcher.quoteReplacement(player));
    }

    /**
     * %minutes% uses integer division: 90 seconds gives %seconds% 90 and %minutes% 1, and anything
     * under 60 gives 0 minutes.
     */
    public String fromPlayerTime(String player, int seconds) {
        return toString()
                .replaceAll("%player%", Matcher.quoteReplacement(player))
                .replaceAll("%seconds%", String.valueOf(seconds))
                .replaceAll("%minutes%", String.valueOf(seconds / 60));
    }

    /**
     * Fills tag, name, nickname, mention and role color from the member through replaceMember.
     */
    public String fromMember(Member member) {
        String s = toString();
        s = replaceMember(s, member);
        return s;
    }

    public String fromLevel(int level) {
        return toString().replaceAll("%level%", String.valueOf(level));
    }

    /**
     * Time placeholders are replaced before member ones, so a nickname that itself contains
     * %seconds% is left as typed.
     */
    public String fromMemberTime(Member member, int seconds) {
        String s = toString()
                .replaceAll("%seconds%", String.valueOf(seconds))
                .replaceAll("%minutes%", String.valueOf(seconds / 60));
        s = replaceMember(s, member);
        return s;
    }

    /**
     * For a User with no guild context: both %discord-name% and %discord-nick% become the account
     * name, and %discord-color% uses the closest match for the default role color because no
     * member roles are known. Each alternation pattern replaces whichever placeholder appears.
     */
    public String fromUser(User user) {
        return toString()
                .replaceAll("%user%|%discord-tag%", Matcher.quoteReplacement(user.getAsTag()))
                .replaceAll("%discord-name%|%discord-nick%", Matcher.quoteReplacement(user.getName()))
                .replaceAll("%discord-mention%", Matcher.quoteReplacement(user.getAsMention()))
                .replaceAll("%discord-color%", Matcher.quoteReplacement(ColorUtil.getClosest(ColorUtil.DEFAULT_ROLE_COLOR)));
    }

    /**
     * For a plain name string, all five user placeholders become the same text, e.g.
     * fromMember("name") turns both %discord-tag% and %discord-mention% into name.
     */
    public String fromMember(String member) {
        return toString()
                .replaceAll("%user%|%discord-name%|%discord-tag%|%discord-nick%|%discord-mention%", Matcher.quoteReplacement(member))
                .replaceAll("%discord-color%", Matcher.quoteReplacement(ColorUtil.getClosest(ColorUtil.DEFAULT_ROLE_COLOR)));
    }

    /**
     * The player is substituted first, then the member placeholders through replaceMember.
     */
    public String fromPlayerMember(String player, Member member) {
        String s = toString()
                .replaceAll("%player%", Matcher.quoteReplacement(player));
        s = replaceMember(s, member);
        return s;
    }

    /**
     * %user% and %discord-tag% both receive the user's tag, %discord-name% the account name, and
     * %discord-nick% the member's effective name in the guild.
     */
    private String replaceMember(String string, Member member) {
        User user = member.getUser();
        // A member with no role color falls back to DEFAULT_ROLE_COLOR, which matches what
        // fromUser and the string form of fromMember use.
        Color color = (member.getColor() != null) ? member.getColor() : ColorUtil.DEFAULT_ROLE_COLOR;
        return string
                .replaceAll("%user%", Matcher.quoteReplacement(user.getAsTag()))
                .replaceAll("%discord-name%", Matcher.quoteReplacement(user.getName()))
                .replaceAll("%discord-tag%", Matcher.quoteReplacement(user.getAsTag()))
                .replaceAll("%discord-nick%", Matcher.quoteReplacement(member.getEffectiveName()))
                .replaceAll("%discord-mention%", Matcher.quoteReplacement(member.getAsMention()))
                .replaceAll("%discord-color%", Matcher.quoteReplacement(ColorUtil.getClosest(color)));
    }

    public String fromFormat(String format) {
        return toString().replaceAll("%format%", Matcher.quoteReplacement(format));
    }

    /**
     * Same integer division as fromPlayerTime: 59 seconds shows %minutes% as 0.
     */
    public String fromTime(int seconds) {
        return toString()
                .replaceAll("%seconds%", String.valueOf(seconds))
                .replaceAll("%minutes%", String.valueOf(seconds / 60));
    }

    public String fromOnline(int online) {
        return toString().replaceAll("%online%", String.valueOf(online));
    }

    public String fromMembers(int members) {
        return toString().replaceAll("%members%", String.valueOf(members));
    }

    public String fromPlugin(String plugin) {
        return toString().replaceAll("%plugin%", Matcher.quoteReplacement(plugin));
    }

    public String fromBot(String botName) {
        return toString().replaceAll("%bot%", Matcher.quoteReplacement(botName));
    }

    /**
     * Meant for texts with a [link] marker such as PLUGIN_READ_MORE; the visible name is colored
     * with Chat.LINK_CHAR and passed with the URL to Chat.processLink.
     */
    public TextComponent getWithLink(ChatColor baseColor, String name, String link) {
        TextComponent linkComponent = new TextComponent(name);
        linkComponent.setColor(Chat.LINK_CHAR);
        return Chat.processLink(toString(), baseColor, link, linkComponent);
    }

    /**
     * Passes the raw text rather than toString, so the button is built from text that is not yet
     * colorized and still contains any <br>.
     */
    public TextComponent getButton(ChatColor chatColor) {
        return Chat.makeButton(string, chatColor);
    }

    /**
     * Plain-text form of the confirm and deny markers: each becomes a colored command followed by
     * §7, so the text after it switches back to gray.
     */
    public String fromConfirmDenyTimeTip(int seconds) {
        return toString()
                .replaceAll("\\[confirm\\]", Chat.GREEN + "/dlink confirm" + "§7")
                .replaceAll("\\[deny\\]", Chat.WARN + "/dlink deny" + "§7")
                .replaceAll("%seconds%", String.valueOf(seconds))
                .replaceAll("%minutes%", String.valueOf(seconds / 60));
    }

    /**
     * Needs the linked guild and MemberCache at call time. The whole result is prefixed with
     * Chat.BLURPLE and §l (bold), and the online and member counts are formatted through their own
     * constants.
     */
    public String getMainMessage() {
        return Chat.BLURPLE + ("§l" + toString()
                .replaceAll("%server%", Matcher.quoteReplacement(DiscordLink.getGuild().getName()))
                .replaceAll("\\[online\\]", Chat.GREEN + INFO_ONLINE.fromOnline(MemberCache.getOnlineCount()))
                .replaceAll("\\[members\\]", Chat.GRAYPLE + INFO_MEMBERS.fromMembers(MemberCache.getMemberCount())));
    }

    /**
     * The button text comes from MISC_JOINED_BUTTON when linked is true and MISC_JOIN_BUTTON
     * otherwise, and both open the configured invite. The button is registered against the [join]
     * marker of the constant this is called on, given both as literal text and as an escaped
     * regex.
     */
    public TextComponent getWithJoin(boolean linked) {
        LinkedList<Chat.ComponentReplace> componentReplaces = new LinkedList<>();
        Locale locale = linked ? MISC_JOINED_BUTTON : MISC_JOIN_BUTTON;
        TextComponent joinComponent = Chat.makeButtonLink(locale.string, PluginConfig.getInvite(), Chat.GREEN_CHAR);
        componentReplaces.add(new Chat.ComponentReplace("[join]", "\\[join\\]", joinComponent));
        return Chat.replaceRecursive(toString(), Chat.INFO_CHAR, componentReplaces);
    }

    /**
     * Member and time placeholders are filled first through fromMemberTime; then [confirm] and
     * [deny] are handed to Chat.replaceRecursive as buttons that run the given commands when
     * clicked and show the INFO_HOVER texts on hover.
     */
    public TextComponent getWithUserConfirmDenyTime(
            ChatColor baseColor, Member member, String confirmCommand, String cancelCommand, int seconds) {
        LinkedList<Chat.ComponentReplace> componentReplaces = new LinkedList<>();
        TextComponent confirmComponent = MISC_CONFIRM_BUTTON.getButton(Chat.LIME_CHAR);
        Chat.setHoverEvent(confirmComponent, INFO_HOVER_CONFIRM, Chat.INFO_CHAR);
        confirmComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, confirmCommand));
        componentReplaces.add(new Chat.ComponentReplace("[confirm]", "\\[confirm\\]", confirmComponent));
        TextComponent denyComponent = MISC_DENY_BUTTON.getButton(Chat.WARN_CHAR);
        Chat.setHoverEvent(denyComponent, INFO_HOVER_DENY, Chat.INFO_CHAR);
        denyComponent.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cancelCommand));
        componentReplaces.add(new Chat.ComponentReplace("[deny]", "\\[deny\\]", denyComponent));
        return Chat.replaceRecursive(fromMemberTime(member, seconds), baseColor, componentReplaces);
    }

}
