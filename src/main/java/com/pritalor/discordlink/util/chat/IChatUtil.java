/*
 * Chat operations that each platform implements: sending messages, translating colour codes and
 * kicking players.
 */
package com.pritalor.discordlink.util.chat;

public interface IChatUtil {

    void sendMessageTo(Object receiver, String message);

    String getTranslated(char code, String string);

    void kick(Object receiver, String message);

}
