/*
 * Serializes menu data, sync settings and locale maps into Guava byte streams and parses them
 * back. Each list becomes one writeUTF string with "|" between entries and "=", ">" or "<" between
 * fields. Readers must consume fields in exactly the writer's order: verified and online role ids,
 * pairs, boost group, badges, then roles, groups and the bot position int. Role names and locale
 * values escape "|" and "=" as placeholder tokens, and a null boost group or role color is written
 * as "%null%". The extract methods print the stack trace and return null on any parse failure.
 */
package com.pritalor.discordlink.common.util;

import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;
import com.pritalor.discordlink.common.sync.SyncSettings;
import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuUtil {

    public static ByteArrayDataOutput writeMenuData(MenuData menuData, ByteArrayDataOutput output) {
        // Sync settings come first, so extractMenuData can hand the start of the stream to
        // extractSyncSettings.
        writeSyncSettings(menuData.getSyncSettings(), output);
        //roles string
        String rolesString = "";
        // The first flag places "|" only between entries; an empty list writes "", which readers
        // detect by length before splitting.
        boolean first = true;
        for (CachedRole cachedRole : menuData.getCachedRoles()) {
            if (first) {
                first = false;
                rolesString += getCachedRoleString(cachedRole);
            } else {
                rolesString += "|" + getCachedRoleString(cachedRole);
            }
        }
        output.writeUTF(rolesString);
        //groups string
        String groupsString = "";
        first = true;
        // Group names are written unescaped, so a name containing "|" would read back as two
        // groups.
        for (String group : menuData.getGroups()) {
            if (first) {
                first = false;
                groupsString += group;
            } else {
                groupsString += "|" + group;
            }
        }
        output.writeUTF(groupsString);
        //bot position
        output.writeInt(menuData.getBotPosition());
        return output;
    }

    public static ByteArrayDataOutput writeSyncSettings(SyncSettings syncSettings, ByteArrayDataOutput output) {
        output.writeLong(syncSettings.getVerifiedRoleId());
        output.writeLong(syncSettings.getOnlineRoleId());
        //pairs string
        String pairsString = "";
        boolean first = true;
        // Each pair becomes "group>roleId" for a MINECRAFT source and "group<roleId" otherwise,
        // e.g. ("vip", 123, MINECRAFT) gives "vip>123".
        for (GroupRolePair pair : syncSettings.getPairs()) {
            if (first) {
                first = false;
                pairsString += getPairString(pair);
            } else {
                pairsString += "|" + getPairString(pair);
            }
        }
        output.writeUTF(pairsString);
        //boost group string
        String boostGroupString = syncSettings.getBoostGroup() != null ? syncSettings.getBoostGroup() :  "%null%";
        output.writeUTF(boostGroupString);
        //badges string
        String badgeString = "";
        first = true;
        // Each badge entry becomes "badge>group", in the map's own iteration order.
        for (Map.Entry<Integer, String> entry: syncSettings.getBadgeToGroup().entrySet()) {
            if (first) {
                first = false;
                badgeString += entry.getKey() + ">" + entry.getValue();
            } else {
                badgeString += "|" + entry.getKey() + ">" + entry.getValue();
            }
        }
        output.writeUTF(badgeString);
        return output;
    }

    private static String getPairString(GroupRolePair pair) {
        String groupPairString = pair.getGroupName();
        // Any source other than MINECRAFT gets "<", which extractSyncSettings reads back as
        // DISCORD.
        groupPairString += pair.getSource() == Server.MINECRAFT ? ">" : "<";
        groupPairString += pair.getRoleId();
        return groupPairString;
    }

    private static String getCachedRoleString(CachedRole cachedRole) {
        // The name is escaped so that the five "="-separated fields split cleanly. A role named
        // "Mod" with id 42, color (0,0,170), position 3 and not public becomes
        // "Mod=42=0000AA=3=false".
        String cachedRoleString = cachedRole.getName().replaceAll("\\|", "%virtical%").replaceAll("=", "%equals%") + "=";
        cachedRoleString += cachedRole.getId() + "=";
        cachedRoleString += (cachedRole.getColor() != null ? ColorUtil.colorToHex(cachedRole.getColor()) : "%null%") + "=";
        cachedRoleString += cachedRole.getPosition() + "=";
        cachedRoleString += cachedRole.isPublicRole() ? "true" : "false";
        return cachedRoleString;
    }

    public static ByteArrayDataOutput writeLocale(Map<String, String> labelToString, ByteArrayDataOutput output) {
        String localeString = "";
        boolean first = true;
        for (Map.Entry<String, String> entry : labelToString.entrySet()) {
            if (first) {
                first = false;
                localeString += getLocaleString(entry);
            } else {
                localeString += "|" + getLocaleString(entry);
            }
        }
        output.writeUTF(localeString);
        return output;
    }

    private static String getLocaleString(Map.Entry<String, String> entry) {
        // Only the value is escaped; the key must not contain "=" or "|", because the reader
        // splits each entry at its first "=".
        return entry.getKey() + "=" + entry.getValue().replaceAll("\\|", "%virtical%").replaceAll("=", "%equals%");
    }

    /**
     * The stream must be positioned at the start of writeMenuData output, since the fields carry
     * no tags.
     */
    public static MenuData extractMenuData(ByteArrayDataInput menuDataInput) {
        try {
            SyncSettings syncSettings = extractSyncSettings(menuDataInput);
            //cached roles
            List<CachedRole> cachedRoles = new ArrayList<>();
            String cachedRolesString = menuDataInput.readUTF();
            if (cachedRolesString.length() > 0) {
                for (String roleString : cachedRolesString.split("\\|")) {
                    // The parts are, in order: escaped name, id, hex color or "%null%", position,
                    // and the public flag. Boolean.parseBoolean treats anything but "true" (any
                    // case) as false.
                    String[] parts = roleString.split("=");
                    String name = parts[0].replaceAll("%virtical%", "|").replaceAll("%equals%", "=");
                    long id = Long.parseLong(parts[1]);
                    String colorString = parts[2];
                    Color color = null;
                    if (!colorString.equals("%null%")) {
                        // The hex digits are stored without "#", so one is added for Color.decode:
                        // "0000AA" becomes (0,0,170).
                        color = Color.decode("#" + parts[2]);
                    }
                    int position = Integer.parseInt(parts[3]);
                    boolean publicRole = Boolean.parseBoolean(parts[4]);
                    cachedRoles.add(new CachedRole(name, id, color, position, publicRole));
                }
            }
            //cached groups
            List<String> cachedGroups = new ArrayList<>();
            String cachedGroupsString = menuDataInput.readUTF();
            if (cachedGroupsString.length() > 0) {
                // The length check matters because "".split returns [""], which would otherwise
                // add one empty group.
                for (String cachedGroup : cachedGroupsString.split("\\|")) {
                    cachedGroups.add(cachedGroup);
                }
            }
            //bot position
            int botPosition = menuDataInput.readInt();
            //return
            return new MenuData(syncSettings, cachedRoles, cachedGroups, botPosition);
        } catch (Exception e) {
            // Any failure, including a short stream, gives null rather than partial data, and
            // leaves the stream wherever reading stopped.
            e.printStackTrace();
            return null;
        }
    }

    public static SyncSettings extractSyncSettings(ByteArrayDataInput menuDataInput) {
        try {
            long verifiedRoleId = menuDataInput.readLong();
            long onlineRoleId = menuDataInput.readLong();
            //pairs
            List<GroupRolePair> pairs = new ArrayList<>();
            String pairsString = menuDataInput.readUTF();
            if (pairsString.length() > 0) {
                for (String pairString : pairsString.split("\\|")) {
                    // The presence of ">" alone picks the source, so group names must not contain
                    // ">" or "<".
                    if (pairString.contains(">")) {
                        String[] parts = pairString.split(">");
                        String group = parts[0];
                        long roleId = Long.parseLong(parts[1]);
                        pairs.add(new GroupRolePair(group, roleId, Server.MINECRAFT));
                    } else {
                        String[] parts = pairString.split("<");
                        String group = parts[0];
                        long roleId = Long.parseLong(parts[1]);
                        pairs.add(new GroupRolePair(group, roleId, Server.DISCORD));
                    }
                }
            }
            //boost group
            String boostGroup = menuDataInput.readUTF();
            if (boostGroup.equals("%null%")) {
                boostGroup = null;
            }
            //badges
            Map<Integer, String> badgeToGroup = new HashMap<>();
            String badgeToGroupString = menuDataInput.readUTF();
            if (badgeToGroupString.length() > 0) {
                for (String entryString : badgeToGroupString.split("\\|")) {
                    // Each entry is "badge>group"; the badge must parse as an int, or the whole
                    // call returns null.
                    String[] parts = entryString.split(">");
                    int badge = Integer.parseInt(parts[0]);
                    String group = parts[1];
                    badgeToGroup.put(badge, group);
                }
            }
            return new SyncSettings(verifiedRoleId, onlineRoleId, pairs, boostGroup, badgeToGroup);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> extractLocale(ByteArrayDataInput menuDataInput) {
        try {
            Map<String, String> labelToString = new HashMap<>();
            String localesString = menuDataInput.readUTF();
            if (localesString.length() > 0) {
                for (String entry : localesString.split("\\|")) {
                    // The limit of 2 keeps everything after the first "=" as the value, e.g.
                    // "greet=Hi%equals%there" gives "greet" mapped to "Hi=there".
                    String[] parts = entry.split("=", 2);
                    String label = parts[0];
                    String string = parts[1].replaceAll("%virtical%", "|").replaceAll("%equals%", "=");
                    labelToString.put(label, string);
                }
            }
            return labelToString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
