// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of every plugin. The stand-in server creates it with the no-arg constructor, then sets its
 * description and data folder (StandInLoader) before onEnable.
 */
public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    public JavaPlugin() {
    }

    void init(PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** A command of this plugin's plugin.yml by name or alias, or null. */
    public PluginCommand getCommand(String name) {
        return standin.StandIn.server().getPluginCommand(this, name);
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description == null ? getClass().getName() : description.getFullName();
    }
}
