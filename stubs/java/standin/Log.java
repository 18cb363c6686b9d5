// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Log lines through Out: "[INFO] [Name] message", "[WARN] ...", "[ERROR] ...". */
public final class Log {

    private Log() {
    }

    /** The logger of a plugin: its lines carry "[Name]". */
    public static Logger forPlugin(String name) {
        Logger logger = new Logger(name, null) {
        };
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        logger.addHandler(new Handler() {
            private final Formatter formatter = new Formatter() {
                @Override
                public String format(LogRecord record) {
                    return formatMessage(record);
                }
            };

            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                line(levelName(record.getLevel()), name, formatter.format(record));
                if (record.getThrown() != null) {
                    trace(record.getThrown());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** A line of the server itself: "[LEVEL] [server] message". */
    public static void server(String level, String message) {
        line(level, "server", message);
    }

    /** A server error with the stack trace of the cause. */
    public static void error(String message, Throwable cause) {
        server("ERROR", message);
        trace(cause);
    }

    public static void trace(Throwable t) {
        String prefix = "";
        while (t != null) {
            Out.println("    " + prefix + t);
            for (StackTraceElement element : t.getStackTrace()) {
                Out.println("        at " + element);
            }
            t = t.getCause() == t ? null : t.getCause();
            prefix = "Caused by: ";
        }
    }

    private static void line(String level, String source, String message) {
        String text = message == null ? "null" : message;
        for (String part : text.split("\n", -1)) {
            Out.println("[" + level + "] [" + source + "] " + part);
        }
    }

    private static String levelName(Level level) {
        if (level.intValue() >= Level.SEVERE.intValue()) {
            return "ERROR";
        }
        if (level.intValue() >= Level.WARNING.intValue()) {
            return "WARN";
        }
        if (level.intValue() >= Level.INFO.intValue()) {
            return "INFO";
        }
        return "DEBUG";
    }
}
