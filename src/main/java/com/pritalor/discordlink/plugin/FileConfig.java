/*
 * Path-keyed configuration that is read, written and saved to a file. Each getter with a def
 * argument takes a fallback value for the path.
 */
package com.pritalor.discordlink.plugin;

import java.io.File;
import java.util.List;

public interface FileConfig {

    void save(File file);

    boolean contains(String path);

    void set(String path, String value);

    void set(String path, boolean value);

    void set(String path, long value);

    void set(String path, List<String> value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<String> getStringList(String path);

}
