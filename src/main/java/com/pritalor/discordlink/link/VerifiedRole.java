/*
 * Keeps the verified role in static state. Construction and reload read its ID from
 * verified-role.yml and resolve it through DiscordUtil, and shutdown writes the current ID back.
 * setRole changes only the in-memory values, so nothing is persisted until shutdown.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.storage.StorageUtil;

import java.io.File;

import net.dv8tion.jda.api.entities.Role;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class VerifiedRole {

    private static long roleID;
    private static Role role;

    private static File file = new File("plugins/DiscordLink/Data", "verified-role.yml");
    private static final String VERIFIED_KEY = "verified-role";

    public VerifiedRole() {
        load();
    }

    private static void load() {
        roleID = fetchRoleID();
        role = DiscordUtil.getRole(VerifiedRole.roleID);
    }

    public static Role getRole() {
        return role;
    }

    public static long getRoleID() {
        return roleID;
    }

    public static void setRole(Role toSet) {
        VerifiedRole.role = toSet;
        // A null role clears the role and stores ID 0.
        VerifiedRole.roleID = toSet != null ? toSet.getIdLong() : 0;
    }

    private static long fetchRoleID() {
        FileConfiguration config;
        // Locking on the file object stops this class's load and save from overlapping.
        synchronized (file) {
            config = YamlConfiguration.loadConfiguration(file);
        }
        if (config.contains(VERIFIED_KEY)) {
            // A missing key or a value that is not a number gives 0.
            return config.getLong(VERIFIED_KEY, 0);
        } else {
            return 0;
        }
    }

    public static void shutdown() {
        FileConfiguration config = new YamlConfiguration();
        config.set(VERIFIED_KEY, roleID);
        synchronized (file) {
            StorageUtil.save(config, file);
        }
    }

    public static void reload() {
        load();
    }

}
