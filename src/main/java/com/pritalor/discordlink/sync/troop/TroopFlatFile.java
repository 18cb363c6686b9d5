/*
 * Stores troops in a YAML string list under the troops key, each entry written as the group, an
 * arrow and the role id, such as admins ==> 123 or admins <== 123. load uses Troop.parseServer to
 * find which arrow the entry holds, splits on that arrow and rebuilds the troop. store writes the
 * same form, so entries round-trip.
 */
package com.pritalor.discordlink.sync.troop;

import com.pritalor.discordlink.util.Server;
import com.pritalor.discordlink.util.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TroopFlatFile {
    private static File file = new File("plugins/DiscordLink/Data", "troops.yml");

    public Collection<Troop> load() {
        FileConfiguration config;
        // Loads and stores lock the same static File object, so a read never overlaps a write made
        // through this class.
        synchronized (file) {
            config = YamlConfiguration.loadConfiguration(file);
        }
        List<Troop> troops = new ArrayList<>();
        if (config.contains("troops")) {
            for (String roleString : config.getStringList("troops")) {
                try {
                    // An entry with no recognised arrow gives null and matches neither branch, so
                    // it is skipped without a trace.
                    Server source = Troop.parseServer(roleString);
                    if (source == Server.MINECRAFT) {
                        // For admins ==> 456, parts are admins and 456. A non-numeric role part
                        // throws NumberFormatException, and an entry with nothing after the arrow
                        // throws ArrayIndexOutOfBoundsException, since split drops trailing empty
                        // strings; either way the catch prints the trace and moves to the next
                        // entry.
                        String[] parts = roleString.split(" ==> ");
                        String groupID = parts[0];
                        long roleID = Long.parseLong(parts[1]);
                        troops.add(new Troop(groupID, roleID, source));
                    } else if (source == Server.DISCORD) {
                        String[] parts = roleString.split(" <== ");
                        String groupID = parts[0];
                        long roleID = Long.parseLong(parts[1]);
                        troops.add(new Troop(groupID, roleID, source));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return troops;
    }

    public void store(Collection<Troop> troops) {
        FileConfiguration config = new YamlConfiguration();
        ArrayList<String> troopStrings = new ArrayList<>();
        for (Troop troop : troops) {
            // getRoleID gives the id in decimal, so a default troop is written as "- ==> 0".
            troopStrings.add(troop.getGroupID() + troop.getSourceArrow() + troop.getRoleID());
        }
        config.set("troops", troopStrings);
        synchronized (file) {
            StorageUtil.save(config, file);
        }
    }
}
