/*
 * Abstracts a message recipient. It reports whether colour and component messages are supported,
 * and offers plain-text and BaseComponent sending plus permission checks.
 */
package com.pritalor.discordlink.common.plugin;

import net.md_5.bungee.api.chat.BaseComponent;

public interface Sender {

    boolean supportsColor();

    boolean supportsBungee();

    void sendMessage(String message);

    boolean hasPermission(String permission);

    void sendBungee(BaseComponent component);

}
