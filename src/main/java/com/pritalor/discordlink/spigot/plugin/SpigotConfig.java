/*
 * Adapts a Bukkit YamlConfiguration to the FileConfig interface, so shared code can read and write
 * YAML settings without Bukkit types. Every method passes straight through to the wrapped
 * configuration, which is held in memory: set calls change nothing on disk until save writes the
 * whole document to a file.
 */
package com.pritalor.discordlink.spigot.plugin;

import com.pritalor.discordlink.plugin.FileConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * FileConfig over a Bukkit YamlConfiguration.
 */
public class SpigotConfig implements FileConfig {

    private YamlConfiguration config;

    public SpigotConfig(YamlConfiguration config) {
        this.config = config;
    }

    @Override
    public void save(File file) {
        // An IOException is printed and swallowed, so the caller cannot tell whether the file was
        // written.
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean contains(String path) {
        return config.contains(path);
    }

    /**
     * Each set overload changes only the in-memory tree; a later save is needed to keep the value.
     */
    @Override
    public void set(String path, String value) {
        config.set(path, value);
    }

    @Override
    public void set(String path, boolean value) {
        config.set(path, value);
    }

    @Override
    public void set(String path, long value) {
        config.set(path, value);
    }

    @Override
    public void set(String path, List<String> value) {
        config.set(path, value);
    }

    @Override
    public String getString(String path) {
        return config.getString(path);
    }

    /**
     * The overloads taking def return def when nothing usable is stored at the path.
     */
    @Override
    public String getString(String path, String def) {
        return config.getString(path, def);
    }

    @Override
    public int getInt(String path) {
        return config.getInt(path);
    }

    @Override
    public int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    @Override
    public long getLong(String path) {
        return config.getLong(path);
    }

    @Override
    public long getLong(String path, long def) {
        return config.getLong(path, def);
    }

    @Override
    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }

    @Override
    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

}
