// Stand-in for the Bukkit API (not the real library): only the members DiscordLink calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import standin.Log;

/** A configuration read from and written to YAML (SnakeYAML). */
public class YamlConfiguration extends MemorySection {

    public YamlConfiguration() {
    }

    /** A missing file gives an empty configuration; unreadable YAML is logged and gives one too. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (FileNotFoundException e) {
            // empty, as on a server
        } catch (Exception e) {
            Log.server("ERROR", "Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            Log.server("ERROR", "Cannot load configuration from stream: " + e);
        }
        return config;
    }

    private void load(Reader reader) {
        Object root = new Yaml().load(reader);
        map.clear();
        if (root instanceof Map) {
            fill((Map<?, ?>) root);
        } else if (root != null) {
            throw new IllegalArgumentException("Top level is not a map");
        }
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        options.setWidth(Integer.MAX_VALUE);
        String dump = new Yaml(options).dump(toMap());
        return dump.equals("{}\n") ? "" : dump;
    }

    /** Creates the parent folders, then writes the file in UTF-8. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
