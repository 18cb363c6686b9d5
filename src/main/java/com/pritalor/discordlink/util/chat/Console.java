/*
 * Writes messages to the plugin's logger after Chat.stripColors, and warn adds the file and line
 * of its caller. The logger is fetched when Console is first loaded, so DiscordLink.getPlugin()
 * must return the plugin by then.
 */
package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.DiscordLink;

import java.util.logging.Logger;

public class Console {

    private static Logger logger = DiscordLink.getPlugin().getLogger();

    public static void info(String s) {
        logger.info(Chat.stripColors(s));
    }

    public static void warn(String s) {
        StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
        // Takes the first frame outside Console and outside java.lang.Thread classes as the
        // caller. If no such frame is found, the message is logged without a location.
        for (int i = 1; i < stElements.length; i++) {
            StackTraceElement element = stElements[i];
            if (!element.getClassName().equals(Console.class.getName()) && element.getClassName().indexOf("java.lang.Thread") != 0) {
                logger.warning(Chat.stripColors(s) + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
                return;
            }
        }
        logger.warning(Chat.stripColors(s));
    }


}
