/*
 * Reads and writes the node list under the nodes key of a YAML file, each entry being a role id as
 * a decimal string. load builds a new Node for each entry that parses as a long. store writes the
 * given nodes' ids in the same form, so a stored list loads back as the same ids.
 */
package com.pritalor.discordlink.sync.node;

import com.pritalor.discordlink.util.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class NodeFlatFile {
    private static File file = new File("plugins/DiscordLink/Data", "nodes.yml");

    public Collection<Node> load() {
        FileConfiguration config;
        // Loads and stores lock the same static File object, so a read never overlaps a write made
        // through this class.
        synchronized (file) {
            config = YamlConfiguration.loadConfiguration(file);
        }

        List<Node> nodes = new ArrayList<>();

        if (config.contains("nodes")) {
            for (String roleString : config.getStringList("nodes")) {
                try {
                    // The entry "123" becomes Node 123, while "abc" throws NumberFormatException
                    // and lands in the catch.
                    long id = Long.parseLong(roleString);
                    nodes.add(new Node(id));
                } catch (Exception e) {
                    //skip entries that are not valid role ids
                }
            }
        }

        return nodes;
    }

    public void store(Collection<Node> nodes) {
        // A fresh configuration holds only the nodes key built from the given collection.
        FileConfiguration config = new YamlConfiguration();
        ArrayList<String> nodeStrings = new ArrayList<>();
        for (Node node : nodes) {
            nodeStrings.add(String.valueOf(node.getID()));
        }
        config.set("nodes", nodeStrings);
        synchronized (file) {
            StorageUtil.save(config, file);
        }
    }
}
