/*
 * Reads and writes the sync settings in plugins/DiscordLink/Data/sync.yml. loadSettings turns the
 * file into a SyncSettings, using 0 for missing role ids and null for missing groups, and store
 * builds a new config from a SyncSettings and saves it over the file. Reads and writes lock the
 * same File object, so they do not overlap.
 */
package com.pritalor.discordlink.sync;

import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.common.sync.SyncSettings;
import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncFlatFile {

    private static final File FILE = new File("plugins/DiscordLink/Data", "sync.yml");
    private static final String VERIFIED_ROLE_KEY = "verified role";
    private static final String ONLINE_ROLE_KEY = "online role";
    private static final String GROUP_ROLE_PAIR_KEY = "group-role pairs";
    private static final String BOOST_GROUP_KEY = "boost group";
    private static final String BADGE_GROUP_KEY = "badge groups";

    public SyncFlatFile() {
    }

    //load
    public SyncSettings loadSettings() {
        FileConfig config = open(FILE);
        long verifiedRoleId;
        if (config.contains(VERIFIED_ROLE_KEY)) {
            verifiedRoleId = config.getLong(VERIFIED_ROLE_KEY, 0L);
        } else {
            verifiedRoleId = 0L;
        }
        long onlineRoleId;
        if (config.contains(ONLINE_ROLE_KEY)) {
            onlineRoleId = config.getLong(ONLINE_ROLE_KEY, 0L);
        } else {
            onlineRoleId = 0L;
        }

        List<GroupRolePair> pairs = new ArrayList<>();
        if (config.contains(GROUP_ROLE_PAIR_KEY)) {
            for (String pairString : config.getStringList(GROUP_ROLE_PAIR_KEY)) {
                // A malformed line is caught, printed and skipped, so one bad pair does not stop
                // the others from loading.
                try {
                    Server source = GroupRolePair.parseServer(pairString);
                    if (source == Server.MINECRAFT) {
                        // The line is split on the arrow for its direction, so "vip ==> 123" gives
                        // group vip and role 123; lines whose direction is neither server are
                        // ignored.
                        String[] parts = pairString.split(" ==> ");
                        String groupName = parts[0];
                        long roleId = Long.parseLong(parts[1]);
                        pairs.add(new GroupRolePair(groupName, roleId, source));
                    } else if (source == Server.DISCORD) {
                        String[] parts = pairString.split(" <== ");
                        String groupName = parts[0];
                        long roleId = Long.parseLong(parts[1]);
                        pairs.add(new GroupRolePair(groupName, roleId, source));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String boostGroup;
        if (config.contains(BOOST_GROUP_KEY)) {
            boostGroup = config.getString(BOOST_GROUP_KEY, null);
        } else {
            boostGroup = null;
        }

        Map<Integer, String> badgeToGroup = new HashMap<>();
        // Only tiers 1 to 9 are read, each under a key such as "badge groups.3"; tiers with no
        // group are left out of the map.
        for (int i = 0; i < 9; i++) {
            int tier = i + 1;
            String key = BADGE_GROUP_KEY + "." + tier;
            String badgeGroup;
            if (config.contains(key)) {
                badgeGroup = config.getString(key, null);
            } else {
                badgeGroup = null;
            }
            if (badgeGroup != null) {
                badgeToGroup.put(tier, badgeGroup);
            }
        }

        return new SyncSettings(verifiedRoleId, onlineRoleId, pairs, boostGroup, badgeToGroup);
    }

    //store
    public void store(SyncSettings syncSettings) {
        // Starting from an empty config means anything not in the settings is gone from the file
        // once it is saved.
        FileConfig config = Plugin.getConfigLoader().emptyConfig();
        config.set(VERIFIED_ROLE_KEY, syncSettings.getVerifiedRoleId());
        config.set(ONLINE_ROLE_KEY, syncSettings.getOnlineRoleId());
        List<String> pairsStrings = new ArrayList<>();
        for (GroupRolePair pair : syncSettings.getPairs()) {
            // Each pair is written as one string: group name, its source arrow, then role id.
            pairsStrings.add(pair.getGroupName() + pair.getSourceArrow() + pair.getRoleId());
        }
        config.set(GROUP_ROLE_PAIR_KEY, pairsStrings);

        config.set(BOOST_GROUP_KEY, syncSettings.getBoostGroup());

        for (Map.Entry<Integer, String> entry : syncSettings.getBadgeToGroup().entrySet()) {
            if (entry.getValue() != null) {
                config.set(BADGE_GROUP_KEY + "." + entry.getKey(), entry.getValue());
            }
        }

        save(config);
    }

    //files
    private FileConfig open(File file) {
        // Locks on the File passed in; in this class that is always FILE, so it shares the lock
        // with save.
        synchronized (file) {
            return Plugin.getConfigLoader().load(file);
        }
    }

    private void save(FileConfig config) {
        synchronized (FILE) {
            config.save(FILE);
        }
    }
}
