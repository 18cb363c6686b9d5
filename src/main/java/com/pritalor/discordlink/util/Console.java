/*
 * Logs plugin messages with color codes stripped, and warnings also get the file and line of the
 * code that called in.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.DiscordLink;

import java.util.logging.Logger;

public class Console {

    /**
     * Read when the class loads, so the plugin instance must exist before any method here is first
     * used.
     */
    private static Logger logger = DiscordLink.getPlugin().getLogger();

    public static void info(String s) {
        logger.info(Chat.stripColors(s));
    }

    public static void warn(String s) {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        // Skips frames of this class and of java.lang.Thread to find the first outside caller; if
        // none is found, the plain message is logged.
        for (int i = 1; i < stElements.length; i++) {
            StackTraceElement element = stElements[i];
            if (!element.getClassName().equals(Console.class.getName())) {
                if (element.getClassName().indexOf("java.lang.Thread") != 0) {
                    logger.warning(Chat.stripColors(s) + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
                    return;
                }
            }
        }
        logger.warning(Chat.stripColors(s));
    }

    public static void debug(String s) {
        logger.warning(Chat.stripColors(s));
    }


}
