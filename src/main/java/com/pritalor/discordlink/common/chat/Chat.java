/*
 * Builds and sends plugin chat output: shared color constants, plain and styled messages, and
 * clickable or hoverable BungeeCord components. Plain text goes through message, which runs clean
 * so that color-capable senders get & and #RRGGBB# codes translated and other senders get § codes
 * removed, and which drops anything that ends up empty. The component helpers build TextComponent
 * trees: makeButton and makeButtonLink make a colored label, processLink splices one link
 * component into text, and replaceRecursive splices several components in by regex. The color
 * constants are computed once when the class loads, so Plugin.supportsHexColors() must give its
 * final answer by then.
 */
package com.pritalor.discordlink.common.chat;

import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.Plugin;
import com.google.common.collect.ImmutableSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

public class Chat {

    public static final String BOLD = ChatColor.BOLD.toString();
    public static final String ITALIC = ChatColor.ITALIC.toString();
    public static final String TITLE = "Discord Link";

    public static final String WHITE = ChatColor.WHITE.toString();
    /**
     * Hex variants are written as #RRGGBB# and converted to § sequences by translateHexColorCodes,
     * which can run during class init because it uses only its argument and a local pattern.
     */
    public static final String GREEN = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#43b581#") : ChatColor.GREEN.toString();
    /**
     * The _CHAR variants hold the same hex-or-legacy choice as a ChatColor object, for setting
     * component colors rather than prefixing strings.
     */
    public static final ChatColor GREEN_CHAR = Plugin.supportsHexColors() ? ChatColor.of(Color.decode("#43b581")) : ChatColor.GREEN;
    public static final String GRAYPLE = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#99AAB5#") : ChatColor.GRAY.toString();
    public static final String BLURPLE = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#7289DA#") : ChatColor.BLUE.toString();
    public static final String BOOST = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#ff73fa#") : ChatColor.LIGHT_PURPLE.toString();

    /**
     * command, title, h1 and line all take their colors from PRIMARY and HIGHLIGHT, so changing
     * these restyles all of that output.
     */
    public static final String PRIMARY = BLURPLE;
    public static final String HIGHLIGHT = GRAYPLE;

    public static final String DARK_BUT_NOT_BLACK = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#2C2F33#") : ChatColor.DARK_GRAY.toString();

    public static final String WARN = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#f04747#") : ChatColor.RED.toString();
    public static final ChatColor WARN_CHAR = Plugin.supportsHexColors() ? ChatColor.of(Color.decode("#f04747")) : ChatColor.RED;
    public static final String LIME = ChatColor.GREEN.toString();
    public static final ChatColor LIME_CHAR = ChatColor.GREEN;
    public static final String OPTIONAL = ChatColor.GRAY.toString();
    public static final String INFO = ChatColor.GRAY.toString();
    public static final ChatColor INFO_CHAR = ChatColor.GRAY;

    public static final String LINK = Plugin.supportsHexColors() ? Chat.translateHexColorCodes("#33c0f6#") : ChatColor.AQUA.toString();
    public static final ChatColor LINK_CHAR = Plugin.supportsHexColors() ? ChatColor.of(Color.decode("#33c0f6")) : ChatColor.AQUA;

    //BASIC MESSAGES
    public static void message(Sender to, Object s) {
        // Worked case: info(to, "") on a sender without color support gives the INFO code alone,
        // stripColors removes it, the result is empty and nothing is sent.
        String message = clean(to, s.toString());
        if (!message.isEmpty()) {
            to.sendMessage(message);
        }
    }

    public static void info(Sender to, Object s) {
        message(to, INFO + s);
    }

    public static void warn(Sender to, Object s) {
        message(to, WARN + s);
    }

    /**
     * Formats one help line as "/usage: description". Square brackets in the usage get HIGHLIGHT,
     * with PRIMARY restored after them, and text in parentheses gets OPTIONAL until the closing
     * parenthesis restores PRIMARY. For example "link (name)" becomes PRIMARY "/link ", then
     * OPTIONAL "(name", then ")" and PRIMARY, followed by ": " and the white description.
     */
    public static void command(Sender to, Object s1, Object s2) {
        String command = s1.toString().replaceAll("\\[", HIGHLIGHT + "[").replaceAll("\\]", "]" + PRIMARY);
        boolean optional = false;
        boolean colorCode = false;
        String effectiveCommand = "";
        for (char c : command.toCharArray()) {
            String toAdd = "";
            // Inside parentheses, a character right after § or & that is in CODE_CHARS is
            // rewritten to 7, so every color code written in an optional part becomes the same
            // code.
            if (optional && colorCode && CODE_CHARS.contains(c)) {
                toAdd = "7";
            } else {
                toAdd = String.valueOf(c);
            }
            if (c == '(') { //optional
                optional = true;
                toAdd = OPTIONAL + "(";
            } else if (c == ')') { //back to highlight
                optional = false;
                toAdd = ")" + PRIMARY;
            }
            // This is set only after the current character is handled, so when the next character
            // is checked the flag describes the one before it.
            colorCode = c == '§' || c == '&';
            effectiveCommand += toAdd;
        }
        message(to, PRIMARY + "/" + effectiveCommand + ": " +  WHITE + s2);
    }

    //DESIGN
    public static void title(Sender to) {
        message(to, PRIMARY + BOLD + "__" + TITLE + "_______");
    }

    public static void h1(Sender to, Object s) {
        message(to, HIGHLIGHT + BOLD + "------- " + s + " -------");
    }

    public static void line(Sender to) {
        message(to, HIGHLIGHT + BOLD + "------------------------");
    }

    public static void empty(Sender to) {
        // This sends a single space rather than an empty string, because message drops empty text
        // and would send nothing.
        message(to, " ");
    }

    /**
     * Senders that support color get colors translated. Others get § codes stripped.
     */
    public static String clean(Sender to, String s) {
        if (to.supportsColor()) {
            return colorize(s);
        } else {
            return stripColors(s);
        }
    }

    /**
     * & codes are translated first, then #RRGGBB# marks when the server supports hex colors;
     * without hex support the # marks stay as plain text.
     */
    public static String colorize(String s) {
        String string = ChatColor.translateAlternateColorCodes('&', s);
        if (Plugin.supportsHexColors()) {
            string = translateHexColorCodes(string);
        }
        return string;
    }

    public static String translateHexColorCodes(String message)
    {
        final Pattern hexPattern = Pattern.compile("#([A-Fa-f0-9]{6})#");
        final Matcher matcher = hexPattern.matcher(message);
        // This is only the initial capacity: each match grows the text from 8 to 14 characters,
        // and the buffer expands as needed.
        final StringBuffer buffer = new StringBuffer(message.length() + 4 * 8);
        while (matcher.find())
        {
            final String group = matcher.group(1);
            // Example: "#1a2b3c#" becomes "§x§1§a§2§b§3§c". The replacement holds only § and hex
            // digits, so appendReplacement's special handling of $ and backslash never applies.
            matcher.appendReplacement(buffer, "§x"
                    + '§' + group.charAt(0) + '§' + group.charAt(1)
                    + '§' + group.charAt(2) + '§' + group.charAt(3)
                    + '§' + group.charAt(4) + '§' + group.charAt(5)
            );
        }
        return matcher.appendTail(buffer).toString();
    }

    public static String stripColors(String s) {
        // Removes § plus one code character, including the §x that starts a hex sequence. & codes
        // are not touched, so callers colorize first when the text may contain them.
        return s.replaceAll("§[0-9A-Fa-fk-orx]", "");
    }

    /**
     * These are the lower-case code characters that command rewrites inside parentheses;
     * upper-case letters pass through unchanged.
     */
    private static final Set<Character> CODE_CHARS = new ImmutableSet.Builder<Character>()
            .add('0')
            .add('1')
            .add('2')
            .add('3')
            .add('4')
            .add('5')
            .add('6')
            .add('7')
            .add('8')
            .add('9')
            .add('a')
            .add('b')
            .add('c')
            .add('d')
            .add('e')
            .add('f')
            .add('l')
            .add('m')
            .add('n')
            .add('o')
            .add('r')
            .build();

    //JSON MESSAGES

    public static boolean canBungee(Sender sender) {
        // JSON components are used only for senders that take them, on servers with chat events.
        return Plugin.supportsChatEvents() && sender.supportsBungee();
    }

    public static TextComponent makeButtonLink(String string, String link, ChatColor color) {
        TextComponent linkComponent = makeButton(string, color);
        linkComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, link));
        return linkComponent;
    }

    /**
     * Takes the color from the label itself when it can. With hex support, the last #RRGGBB# in
     * the label wins; otherwise a leading & or § code with 0-9 or a-f picks the legacy color. The
     * color argument is used only when neither applies. Example: "&aVerify" gets the color for 'a'
     * and the text "Verify". The text is colorized and then stripped, so it keeps no codes and the
     * color lives only on the component.
     */
    public static TextComponent makeButton(String string, ChatColor color) {
        String label = string;

        boolean foundHex = false;
        if (Plugin.supportsHexColors()) {
            Pattern hexPattern = Pattern.compile("#([A-Fa-f0-9]{6})#");
            Matcher matcher = hexPattern.matcher(string);
            while (matcher.find()) {
                foundHex = true;
                color = ChatColor.of(Color.decode("#" + matcher.group(1)));
            }
        }
        if (!foundHex && string.matches("^[\\&§][0-9a-f].*")) {
            Console.info(string);
            color = ChatColor.getByChar(string.charAt(1));
        }

        TextComponent linkComponent = new TextComponent(stripColors(colorize(label)));
        linkComponent.setColor(color);
        // Bold is set only when the label contains the & form "&l"; a §l in the label gives no
        // bold.
        linkComponent.setBold(string.contains("&l"));
        return linkComponent;
    }

    /**
     * Every "[link]" is replaced by the same linkComponent instance, which receives the click
     * event. split keeps trailing empty parts, so a link at the very end gets one too.
     */
    public static TextComponent processLink(String string, ChatColor baseColor, String link, TextComponent linkComponent) {
        linkComponent.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, link));
        // The empty base carries baseColor, and every part below it is set to that same color.
        TextComponent base = new TextComponent("");
        base.setColor(baseColor);
        String[] subs = string.split("\\[link\\]", -1);
        for (int i = 0; i < subs.length; i++) {
            TextComponent textComponent = new TextComponent(subs[i]);
            textComponent.setColor(baseColor);
            base.addExtra(textComponent);
            // Example: "Click [link] to open" splits into "Click " and " to open", giving text,
            // then the link, then text.
            if (i < subs.length - 1) {
                base.addExtra(linkComponent);
            }
        }
        return base;
    }

    public static void setHoverEvent(TextComponent component, Object text, ChatColor color) {
        // Servers with text hover support use the Content-based hover constructor. Earlier
        // ones pass a component array.
        if (Plugin.supportsTextHover()) {
            // color + text turns the ChatColor into its legacy code string as a prefix, while the
            // fallback branch sets the color on the built component instead.
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(color + text.toString())}));
        } else {
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(text.toString()).color(color).create()));
        }
    }


    /**
     * Word-wraps text into lines of about lineLimit characters, counting each word plus one space.
     * The word that reaches the limit stays on the current line, so a line can run past lineLimit
     * and a single overlong word forms its own line. Example with limit 10 and "aa bbb cccc d":
     * the running lengths are 3, 7 and 12, so "aa bbb cccc" closes a line and "d" is left for the
     * last one.
     */
    public static List<String> getLines(Object text, int lineLimit) {
        List<String> lines = new ArrayList<>();

        String[] words = text.toString().split(" ");
        String line = "";
        int lineLength = 0;
        for (String word : words) {
            lineLength += word.length() + 1;
            if ( lineLength >= lineLimit ) {
                line += word;
                lines.add(line);
                lineLength = 0;
                line = "";
            } else {
                line += word + " ";
            }
        }

        // The leftover line keeps its trailing space, which is trimmed here. Empty text splits
        // into one empty word, leaves just " ", and yields an empty list.
        if (!line.equals(" ") && !line.equals("")) {
            if (line.endsWith(" ")) {
                lines.add(line.substring(0, line.length() - 1));
            } else {
                lines.add(line);
            }
        }

        return lines;
    }

    /**
     * Describes one replacement for replaceRecursive: string is the literal text being replaced,
     * regex is the pattern used to split on it, and component is inserted in its place. Both must
     * match the same text, because the split and the equals, startsWith and endsWith checks each
     * rely on one of them.
     */
    public static class ComponentReplace {
        final String string;
        final String regex;
        final TextComponent component;

        public ComponentReplace(String string, String regex, TextComponent component) {
            this.string = string;
            this.regex = regex;
            this.component = component;
        }
    }

    /**
     * Applies the replacements one at a time. The first is popped, the string is split by its
     * regex, each piece is processed for the remaining replacements, and the component goes
     * between the pieces. The pop changes the caller's list, so pass a list that may be consumed.
     * With no replacements left, the text is parsed from legacy codes with baseColor as the
     * default.
     */
    public static TextComponent replaceRecursive(String string, ChatColor baseColor, LinkedList<ComponentReplace> toReplace) {
        if (!toReplace.isEmpty()) { //still replacing components
            ComponentReplace componentReplace = toReplace.pop();
            TextComponent component = new TextComponent();
            component.setColor(baseColor);
            // This case is needed because splitting a string that is only the match yields no
            // pieces at all, and the component would be lost.
            if (string.equals(componentReplace.string)) {
                component.addExtra(componentReplace.component);
            } else {
                String[] subs = string.split(componentReplace.regex);
                for (int i = 0; i < subs.length; i++) {
                    TextComponent sub = new TextComponent();
                    // Pieces after a match take the component's color, and so does the first piece
                    // when the string starts with a match; that piece is then empty.
                    if (i > 0 || string.startsWith(componentReplace.string)) {
                        sub.setColor(componentReplace.component.getColor());
                    } else {
                        sub.setColor(baseColor);
                    }
                    // Each piece gets its own copy, because the recursive call pops from the list
                    // it receives.
                    LinkedList<ComponentReplace> toReplaceCopy = new LinkedList<>(toReplace);
                    sub.addExtra(replaceRecursive(subs[i], sub.getColor(), toReplaceCopy));
                    component.addExtra(sub);
                    // split drops trailing empty pieces, so a match at the very end is restored by
                    // the endsWith check. The same component instance is added at every match.
                    if (i < subs.length - 1 || string.endsWith(componentReplace.string)) {
                        component.addExtra(componentReplace.component);
                    }
                }
            }
            return component;
        } else {
            TextComponent textComponent = new TextComponent();
            // fromLegacyText turns the § codes in the text into component styling.
            for (BaseComponent component : TextComponent.fromLegacyText(string, baseColor)) {
                textComponent.addExtra(component);
            }
            textComponent.setColor(baseColor);
            return textComponent;
        }
    }

}
