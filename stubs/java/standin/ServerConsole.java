// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Console lines: "/COMMAND ..." runs a command as the console; otherwise the first word names a
 * verb. Built in: join, quit, op, perm, as, tab, inv, click, close, wait, stop. Other stand-ins
 * add theirs with verb(name, handler). Lines starting with '#' are comments.
 */
public final class ServerConsole {

    private static final Map<String, Consumer<String>> verbs = new ConcurrentSkipListMap<>();

    static {
        verb("join", rest -> {
            String name = oneWord(rest, "join NAME");
            StandIn.onMain(() -> StandIn.server().join(name));
        });
        verb("quit", rest -> {
            String name = oneWord(rest, "quit NAME");
            StandIn.onMain(() -> StandIn.server().quit(name));
        });
        verb("op", rest -> {
            String name = oneWord(rest, "op NAME");
            StandIn.onMain(() -> StandIn.server().op(name));
        });
        verb("perm", ServerConsole::perm);
        verb("as", ServerConsole::as);
        verb("inv", ServerConsole::inv);
        verb("click", ServerConsole::click);
        verb("close", rest -> withPlayer(oneWord(rest, "close NAME"), player -> {
            if (player.getOpenView() == null) {
                Out.println("[server] " + player.getName() + " has no inventory open");
            } else {
                player.closeInventory();
            }
        }));
        verb("wait", ServerConsole::waitSeconds);
        verb("stop", rest -> StandIn.stop());
        verb("tab", rest -> {
            throw new IllegalStateException("tab is handled in run");
        });
    }

    private ServerConsole() {
    }

    /** Registers (or replaces) a verb; the handler gets the rest of the line, trimmed. */
    public static void verb(String name, Consumer<String> handler) {
        verbs.put(name.toLowerCase(Locale.ROOT), handler);
    }

    /** Runs one console line on the calling thread (built-in verbs hop to the main thread). */
    public static void run(String line) {
        if (line == null) {
            return;
        }
        String stripped = line.strip();
        if (stripped.isEmpty() || stripped.startsWith("#")) {
            return;
        }
        if (stripped.startsWith("/")) {
            String command = stripped.substring(1);
            StandIn.onMain(() -> StandIn.server().dispatchCommand(StandIn.server().getConsoleSender(), command));
            return;
        }
        int space = stripped.indexOf(' ');
        String name = (space < 0 ? stripped : stripped.substring(0, space)).toLowerCase(Locale.ROOT);
        String rest = space < 0 ? "" : stripped.substring(space + 1).trim();
        if (name.equals("tab")) {
            // The buffer keeps its trailing space ("tab Steve /discord "), so take it from the raw line.
            String raw = line.stripLeading();
            raw = raw.length() > 3 ? raw.substring(4).stripLeading() : "";
            tab(raw);
            return;
        }
        Consumer<String> handler = verbs.get(name);
        if (handler == null) {
            Out.println("[console] Unknown verb '" + name + "'. Use /COMMAND or one of: " + String.join(", ", verbs.keySet()));
            return;
        }
        try {
            handler.accept(rest);
        } catch (UsageException e) {
            Out.println("[console] Usage: " + e.getMessage());
        } catch (Throwable t) {
            Log.error("Console verb '" + name + "' failed: " + t, t);
        }
    }

    /** Thrown by verb handlers for a malformed line; printed as "[console] Usage: ...". */
    public static final class UsageException extends RuntimeException {
        public UsageException(String usage) {
            super(usage);
        }
    }

    private static String oneWord(String rest, String usage) {
        if (rest.isEmpty() || rest.contains(" ")) {
            throw new UsageException(usage);
        }
        return rest;
    }

    private static void withPlayer(String name, Consumer<StandInPlayer> action) {
        StandIn.onMain(() -> {
            StandInPlayer player = StandIn.server().onlinePlayer(name);
            if (player == null) {
                Out.println("[server] " + name + " is not online");
            } else {
                action.accept(player);
            }
        });
    }

    /** perm NAME NODE [true|false] */
    private static void perm(String rest) {
        String[] words = rest.split("\\s+");
        if (words.length < 2 || words.length > 3 || rest.isEmpty()
                || (words.length == 3 && !words[2].matches("(?i)true|false"))) {
            throw new UsageException("perm NAME NODE [true|false]");
        }
        boolean value = words.length < 3 || Boolean.parseBoolean(words[2]);
        StandIn.onMain(() -> StandIn.server().grant(words[0], words[1], value));
    }

    /** as NAME /COMMAND ... */
    private static void as(String rest) {
        int space = rest.indexOf(' ');
        String command = space < 0 ? "" : rest.substring(space + 1).trim();
        if (space < 0 || !command.startsWith("/")) {
            throw new UsageException("as NAME /COMMAND ...");
        }
        withPlayer(rest.substring(0, space), player -> {
            Out.println("[server] " + player.getName() + " issued server command: " + command);
            StandIn.server().dispatchCommand(player, command.substring(1));
        });
    }

    /** tab NAME BUFFER: fires TabCompleteEvent and prints "[tab] a, b, c". */
    private static void tab(String rest) {
        int space = rest.indexOf(' ');
        if (space < 0 || rest.substring(space + 1).isEmpty()) {
            Out.println("[console] Usage: tab NAME /COMMAND ...");
            return;
        }
        String buffer = rest.substring(space + 1);
        withPlayer(rest.substring(0, space), player -> {
            List<String> completions = StandIn.server().tabComplete(player, buffer);
            if (completions == null) {
                Out.println("[tab] (cancelled)");
            } else {
                Out.println("[tab] " + (completions.isEmpty() ? "(none)" : String.join(", ", completions)));
            }
        });
    }

    /** inv NAME: the title and each filled slot "slot MATERIAL "name" | lore | lore". */
    private static void inv(String rest) {
        withPlayer(oneWord(rest, "inv NAME"), player -> {
            StandInView view = player.getOpenView();
            if (view == null) {
                Out.println("[inv] " + player.getName() + " has no inventory open");
                return;
            }
            Inventory top = view.getTopInventory();
            Out.println("[inv] " + player.getName() + ": \"" + Text.strip(view.getTitle()) + "\" (" + top.getSize() + " slots)");
            ItemStack[] contents = top.getContents();
            for (int slot = 0; slot < contents.length; slot++) {
                ItemStack item = contents[slot];
                if (item == null) {
                    continue;
                }
                StringBuilder line = new StringBuilder(String.format("[inv] %2d %s", slot, item.getType()));
                if (item.getAmount() != 1) {
                    line.append(" x").append(item.getAmount());
                }
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.hasDisplayName()) {
                    line.append(" \"").append(Text.strip(meta.getDisplayName())).append('"');
                }
                if (meta != null && meta.getLore() != null) {
                    for (String lore : meta.getLore()) {
                        line.append(" | ").append(Text.strip(lore));
                    }
                }
                Out.println(line.toString());
            }
        });
    }

    /** click NAME SLOT [LEFT|RIGHT|SHIFT_LEFT|...]: fires InventoryClickEvent on the open view. */
    private static void click(String rest) {
        String[] words = rest.split("\\s+");
        if (rest.isEmpty() || words.length < 2 || words.length > 3 || !words[1].matches("\\d+")) {
            throw new UsageException("click NAME SLOT [LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT|MIDDLE|...]");
        }
        ClickType type;
        try {
            type = words.length == 3 ? ClickType.valueOf(words[2].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
        } catch (IllegalArgumentException e) {
            throw new UsageException("click NAME SLOT [LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT|MIDDLE|...]");
        }
        int raw = Integer.parseInt(words[1]);
        withPlayer(words[0], player -> {
            StandInView view = player.getOpenView();
            if (view == null) {
                Out.println("[server] " + player.getName() + " has no inventory open");
                return;
            }
            int topSize = view.getTopInventory().getSize();
            int bottomSize = view.getBottomInventory().getSize();
            // Slots past the view are refused with no event; Bukkit instead fires clicks outside
            // the window with raw slot -999, which the digit-only pattern here cannot reach.
            if (raw >= topSize + bottomSize) {
                Out.println("[server] slot " + raw + " is outside the view (0-" + (topSize + bottomSize - 1) + ")");
                return;
            }
            boolean top = raw < topSize;
            Inventory clicked = top ? view.getTopInventory() : view.getBottomInventory();
            int slot = top ? raw : raw - topSize;
            StandIn.server().getPluginManager().callEvent(new InventoryClickEvent(view, raw, slot, clicked, type));
        });
    }

    /** wait SECONDS (fractions allowed). */
    private static void waitSeconds(String rest) {
        double seconds;
        try {
            seconds = Double.parseDouble(oneWord(rest, "wait SECONDS"));
        } catch (NumberFormatException e) {
            throw new UsageException("wait SECONDS");
        }
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
