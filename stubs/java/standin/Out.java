// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.ArrayList;
import java.util.List;

/** Every line the stand-in prints goes here: to stdout and to a capture list that tests read. */
public final class Out {

    private static final List<String> captured = new ArrayList<>();

    private Out() {
    }

    public static void println(String line) {
        synchronized (captured) {
            captured.add(line);
            System.out.println(line);
            System.out.flush();
        }
    }

    /** The lines printed since the last take, in order; clears them. */
    public static List<String> take() {
        synchronized (captured) {
            List<String> lines = new ArrayList<>(captured);
            captured.clear();
            return lines;
        }
    }
}
