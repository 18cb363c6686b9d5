/*
 * Minimal logging abstraction with info and warning levels.
 */
package com.pritalor.discordlink.common.plugin;

public interface Logger {

    void info(String message);

    void warning(String message);

}
