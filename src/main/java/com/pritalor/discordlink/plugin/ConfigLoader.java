/*
 * Reads a config file into a FileConfig, or creates an empty one.
 */
package com.pritalor.discordlink.plugin;

import java.io.File;

public interface ConfigLoader {

    FileConfig load(File file);

    FileConfig emptyConfig();

}
