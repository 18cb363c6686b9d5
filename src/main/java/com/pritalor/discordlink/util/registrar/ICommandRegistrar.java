package com.pritalor.discordlink.util.registrar;

/**
 * Host is the platform's plugin instance, and each implementation casts it.
 */
public interface ICommandRegistrar {
    void setupCommands(Object host);
}
