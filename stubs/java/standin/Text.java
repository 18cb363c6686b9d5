// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

/** Plain text of chat: legacy colour codes stripped, clickable parts shown with their action. */
public final class Text {

    private static final Pattern LEGACY = Pattern.compile("(?i)" + ChatColor.COLOR_CHAR + "[0-9A-FK-ORX]");

    private Text() {
    }

    public static String strip(String text) {
        return text == null ? "null" : LEGACY.matcher(text).replaceAll("");
    }

    /**
     * Plain text of the components; each run with a click action is followed by
     * "<click: /cmd>" (run command), "<open: url>", "<suggest: /cmd>", "<copy: text>" or "<page: n>".
     */
    public static String render(BaseComponent... components) {
        List<String> texts = new ArrayList<>();
        List<ClickEvent> clicks = new ArrayList<>();
        for (BaseComponent component : components) {
            flatten(component, null, texts, clicks);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            out.append(strip(texts.get(i)));
            ClickEvent click = clicks.get(i);
            boolean runEnds = i == texts.size() - 1 || !Objects.equals(click, clicks.get(i + 1));
            if (click != null && runEnds) {
                out.append('<').append(label(click.getAction())).append(": ").append(click.getValue()).append('>');
            }
        }
        return out.toString();
    }

    private static void flatten(BaseComponent component, ClickEvent inherited, List<String> texts, List<ClickEvent> clicks) {
        if (component == null) {
            return;
        }
        ClickEvent click = component.getClickEvent() != null ? component.getClickEvent() : inherited;
        if (component instanceof TextComponent) {
            texts.add(((TextComponent) component).getText());
            clicks.add(click);
            if (component.getExtra() != null) {
                for (BaseComponent child : component.getExtra()) {
                    flatten(child, click, texts, clicks);
                }
            }
        } else {
            texts.add(component.toPlainText());
            clicks.add(click);
        }
    }

    private static String label(ClickEvent.Action action) {
        switch (action) {
            case RUN_COMMAND:
                return "click";
            case OPEN_URL:
                return "open";
            case SUGGEST_COMMAND:
                return "suggest";
            case COPY_TO_CLIPBOARD:
                return "copy";
            case CHANGE_PAGE:
                return "page";
            default:
                return action.name().toLowerCase();
        }
    }

    /** Prints each line of the text as "[who] line". */
    public static void print(String who, String text) {
        for (String line : text.split("\n", -1)) {
            Out.println("[" + who + "] " + line);
        }
    }
}
