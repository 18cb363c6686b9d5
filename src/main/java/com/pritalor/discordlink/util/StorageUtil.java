/*
 * Provides file storage helpers. save writes a configuration and prints any exception instead of
 * throwing it. convertLegacy migrates three legacy YAML files into the current sync storage. It
 * runs only when all three files exist, reads the verified role, the role permission ids and the
 * group-role pairs, stores them through SyncFlatFile, and then deletes the files so that later
 * calls do nothing.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.sync.SyncFlatFile;
import com.pritalor.discordlink.sync.SyncSettings;
import com.pritalor.discordlink.sync.pair.GroupRolePair;
import com.pritalor.discordlink.sync.perm.RolePerm;
import com.pritalor.discordlink.util.chat.Console;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class StorageUtil {

    /**
     * This is a relative path, so java.io.File resolves it against the process working directory.
     */
    private static final String DATA_FOLDER = "plugins/DiscordLink/Data";

    public static void save(FileConfiguration config, File file) {
        try {
            config.save(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //LEGACY CONVERSION

    private static final String LEGACY_ROLE_KEY = "verified-role";
    private static final String LEGACY_PERMS_KEY = "nodes";
    private static final String LEGACY_PAIRS_KEY = "troops";

    public static void convertLegacy() {
        File legacyRoleFile = new File(DATA_FOLDER, "verified-role.yml");
        File legacyPermsFile = new File(DATA_FOLDER, "nodes.yml");
        File legacyPairsFile = new File(DATA_FOLDER, "troops.yml");

        if (legacyRoleFile.exists() && legacyPermsFile.exists() && legacyPairsFile.exists()) {
            Console.info("converting legacy data...");
            FileConfiguration roleConfig = YamlConfiguration.loadConfiguration(legacyRoleFile);
            // The value stays 0 when the role file lacks the key.
            long verifiedRoleId = 0;
            if (roleConfig.contains(LEGACY_ROLE_KEY)) {
                verifiedRoleId = roleConfig.getLong(LEGACY_ROLE_KEY, 0);
            }
            FileConfiguration permsConfig = YamlConfiguration.loadConfiguration(legacyPermsFile);
            List<RolePerm> rolePerms = new ArrayList<>();
            if (permsConfig.contains(LEGACY_PERMS_KEY)) {
                for (String roleString : permsConfig.getStringList(LEGACY_PERMS_KEY)) {
                    try {
                        // Entries that are not numbers are skipped without any message.
                        long id = Long.parseLong(roleString);
                        rolePerms.add(new RolePerm(id));
                    } catch (Exception e) {}
                }
            }
            FileConfiguration pairsConfig = YamlConfiguration.loadConfiguration(legacyPairsFile);
            List<GroupRolePair> pairs = new ArrayList<>();
            if (pairsConfig.contains(LEGACY_PAIRS_KEY)) {
                for (String pairString : pairsConfig.getStringList(LEGACY_PAIRS_KEY)) {
                    try {
                        // The direction decides the separator: " ==> " for Minecraft-sourced pairs
                        // and " <== " for Discord-sourced ones, with the group name before it and
                        // the role id after. Example: "admin ==> 123" gives group "admin" and role
                        // 123 when parseServer reports MINECRAFT.
                        Server source = GroupRolePair.parseServer(pairString);
                        if (source == Server.MINECRAFT) {
                            String[] parts = pairString.split(" ==> ");
                            String groupID = parts[0];
                            long roleID = Long.parseLong(parts[1]);
                            pairs.add(new GroupRolePair(groupID, roleID, source));
                        } else if (source == Server.DISCORD) {
                            String[] parts = pairString.split(" <== ");
                            String groupID = parts[0];
                            long roleID = Long.parseLong(parts[1]);
                            pairs.add(new GroupRolePair(groupID, roleID, source));
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            }
            new SyncFlatFile().store(new SyncSettings(verifiedRoleId, 0, rolePerms, pairs, null, Collections.EMPTY_MAP));
            // Deleting the files removes the condition checked above, so the conversion happens
            // only once.
            legacyRoleFile.delete();
            legacyPermsFile.delete();
            legacyPairsFile.delete();
            Console.info("successfully converted legacy data!");
        }
    }




}
