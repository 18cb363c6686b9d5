// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {

    String getName();

    boolean isEnabled();

    PluginDescriptionFile getDescription();

    Server getServer();

    /** plugins/<name>, relative to the server's working directory. */
    File getDataFolder();

    /** Lines are printed as "[INFO] [<name>] message". */
    Logger getLogger();

    void onEnable();

    void onDisable();
}
