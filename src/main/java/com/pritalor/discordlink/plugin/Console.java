/*
 * Static logging helpers that strip chat colors before they write to the platform logger, and that
 * can tag a warning with the caller's file and line.
 */
package com.pritalor.discordlink.plugin;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Logger;

public class Console {

    /**
     * The logger is read once at class load, so Plugin.init must run before Console is first used.
     */
    private static Logger logger = Plugin.getLogger();

    public static void info(String message) {
        logger.info(Chat.stripColors(message));
    }

    public static void warn(String message) {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        for (int i=1; i<stElements.length; i++) {
            StackTraceElement element = stElements[i];
            // Skips Console's own frames and Thread frames, so the location reported is the first
            // caller outside this class.
            if (!element.getClassName().equals(Console.class.getName()) && element.getClassName().indexOf("java.lang.Thread")!=0) {
                logger.warning(Chat.stripColors(message) + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
                return;
            }
        }
        logger.warning(Chat.stripColors(message));
    }

    public static void warnNoLine(String message) {
        logger.warning(Chat.stripColors(message));
    }

}
