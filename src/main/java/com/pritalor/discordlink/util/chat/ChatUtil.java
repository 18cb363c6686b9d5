/*
 * Static entry point that forwards every chat call to the platform object chosen by ClassSelector.
 */
package com.pritalor.discordlink.util.chat;

import com.pritalor.discordlink.util.ClassSelector;

public class ChatUtil {

    /**
     * Chosen once when this class loads, so ClassSelector.init must already have run.
     */
    public static IChatUtil chatUtil = ClassSelector.selectChatUtil();

    public static void sendTo(Object receiver, String message) {
        chatUtil.sendMessageTo(receiver, message);
    }

    public static String getTranslated(char code, String string) {
        return chatUtil.getTranslated(code, string);
    }

    public static void kick(Object receiver, String message) {
        chatUtil.kick(receiver, message);
    }

}
