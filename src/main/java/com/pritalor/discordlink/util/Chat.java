/*
 * Formats and sends chat messages to command senders in the plugin's color scheme. Every sending
 * method goes through message, which calls clean. Players get '&' codes translated into colors,
 * while other senders, such as the console, get '§' codes removed. command also recolors a usage
 * string so that bracketed arguments stand out and parenthesized parts read as gray.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.config.Version;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Chat {

    //Colors
    private static final String BLACK = ChatColor.BLACK.toString();
    private static final String DARK_BLUE = ChatColor.DARK_BLUE.toString();
    private static final String DARK_GREEN = ChatColor.DARK_GREEN.toString();
    private static final String DARK_AQUA = ChatColor.DARK_AQUA.toString();
    private static final String DARK_RED = ChatColor.DARK_RED.toString();
    private static final String DARK_PURPLE = ChatColor.DARK_PURPLE.toString();
    private static final String GOLD = ChatColor.GOLD.toString();
    private static final String GRAY = ChatColor.GRAY.toString();
    private static final String DARK_GRAY = ChatColor.DARK_GRAY.toString();
    private static final String BLUE = ChatColor.BLUE.toString();
    private static final String GREEN = ChatColor.GREEN.toString();
    private static final String AQUA = ChatColor.AQUA.toString();
    private static final String RED = ChatColor.RED.toString();
    private static final String LIGHT_PURPLE = ChatColor.LIGHT_PURPLE.toString();
    private static final String YELLOW = ChatColor.YELLOW.toString();
    private static final String WHITE = ChatColor.WHITE.toString();
    private static final String MAGIC = ChatColor.MAGIC.toString();
    private static final String BOLD = ChatColor.BOLD.toString();
    private static final String STRIKETHROUGH = ChatColor.STRIKETHROUGH.toString();
    private static final String UNDERLINE = ChatColor.UNDERLINE.toString();
    private static final String ITALIC = ChatColor.ITALIC.toString();
    private static final String RESET = ChatColor.RESET.toString();

    //Interface Constants
    private static final String TITLE = "Discord Link";
    /**
     * Scheme colors used below: PRIMARY for the title and command text, HIGHLIGHT for bracketed
     * arguments and rules, WARN and INFO as message prefixes.
     */
    private static final String PRIMARY = GOLD;
    private static final String HIGHLIGHT = YELLOW;
    private static final String WARN = RED;
    private static final String INFO = GRAY;

    //Messages
    public static void message(CommandSender to, Object s) {
        String message = clean(to, s.toString());
        to.sendMessage(message);
    }

    public static void info(CommandSender to, Object s) {
        message(to, INFO + s);
    }

    public static void warn(CommandSender to, Object s) {
        message(to, WARN + s);
    }

    public static void command(CommandSender to, Object usage, Object description) {
        // A '[' gets the highlight color before it and a ']' gets the primary color after it, so
        // an argument shows in yellow and the text after it returns to gold.
        String command = usage.toString().replaceAll("\\[", HIGHLIGHT + "[").replaceAll("\\]", "]" + PRIMARY);
        boolean optional = false;
        boolean colorCode = false;
        String effectiveCommand = "";
        for (char c : command.toCharArray()) {
            String toAdd = "";

            //ColorCode as Gray
            if (optional && colorCode && CODE_CHARS.contains(c)) {
                toAdd = "7";
            } else {
                toAdd = String.valueOf(c);
            }

            //Opt Gray
            if (c == '(') {
                optional = true;
                toAdd = GRAY + "(";
            } else if (c == ')') {
                optional = false;
                toAdd = ")" + GOLD;
            }

            //Colorcode switch
            if (c == '§' || c == '&') {
                colorCode = true;
            } else {
                colorCode = false;
            }

            effectiveCommand += toAdd;

        }
        message(to, GOLD + "/" + effectiveCommand + ": " + WHITE + description);
    }

    public static void title(CommandSender to) {
        message(to, PRIMARY + BOLD + "__" + TITLE + "_______");
    }

    public static void h1(CommandSender to, Object s) {
        message(to, YELLOW + BOLD + "------- " + s + " -------");
    }

    public static void line(CommandSender to) {
        message(to, HIGHLIGHT + BOLD + "------------------------");
    }

    public static void empty(CommandSender to) {
        message(to, "");
    }

    //Cleaning
    public static String clean(CommandSender to, String s) {
        // A player sees translated '&' codes; any other sender gets '§' codes stripped and '&'
        // codes left as typed.
        if (to instanceof Player) {
            return colorize(s);
        } else {
            return stripColors(s);
        }
    }

    public static String colorize(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public static String stripColors(String s) {
        // Removes '§' followed by a lower-case color or format character, e.g. "§6Hi§r" becomes
        // "Hi".
        return s.replaceAll("§[0-9a-fk-or]", "");
    }

    /**
     * Code characters that command recolors inside parentheses; a 'k' code is not among them.
     */
    private static final Set<Character> CODE_CHARS = new ImmutableSet.Builder<Character>()
            .add('0').add('1').add('2').add('3').add('4')
            .add('5').add('6').add('7').add('8').add('9')
            .add('a').add('b').add('c').add('d').add('e').add('f')
            .add('l').add('m').add('n').add('o').add('r').build();

    public static boolean canBungee(CommandSender sender) {
        // True only when the server has the BungeeCord chat API and the sender is a player.
        return Version.hasBungeeChat() && sender instanceof Player;
    }

}
