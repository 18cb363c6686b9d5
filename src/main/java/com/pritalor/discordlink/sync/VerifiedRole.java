/*
 * Keeps one Discord role and its numeric id in static fields, read from the verified-role key of a
 * YAML file and written back to it on shutdown. Constructing an instance or calling reload reads
 * the id from disk and resolves it to a role through DiscordUtil. setRole changes both fields in
 * memory only, so a new role reaches the file only when shutdown runs.
 */
package com.pritalor.discordlink.sync;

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
    private final static String VERIFIED_KEY = "verified-role";

    public VerifiedRole() {
        load();
    }

    private static void load() {
        roleID = fetchRoleID();
        role = DiscordUtil.getRole(roleID);
    }

    public static Role getRole() {
        return role;
    }

    public static long getRoleID() {
        return roleID;
    }

    public static void setRole(Role toSet) {
        role = toSet;
        // A null role sets the id to 0, and shutdown then stores 0 as the value.
        roleID = toSet != null ? toSet.getIdLong() : 0;
    }

    private static long fetchRoleID() {
        FileConfiguration config;
        synchronized (file) {
            config = YamlConfiguration.loadConfiguration(file);
        }
        // A missing key yields 0, the same value that a cleared role stores.
        if (config.contains(VERIFIED_KEY)) {
            return config.getLong(VERIFIED_KEY, 0);
        }
        return 0;
    }

    /**
     * A fresh configuration holds only this key, filled from the id in memory rather than from the
     * role object.
     */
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
