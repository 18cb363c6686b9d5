/*
 * PlaceholderAPI expansion under the identifier "discordlink" that answers per-player placeholders
 * from the Discord member data cached for the player's UUID and global placeholders from cached
 * member counts. onRequest routes player names to handlePlayerRequest and global names to
 * handleGlobalRequest, and returns null for anything else so PlaceholderAPI leaves that text
 * unreplaced. persist() returning true keeps the expansion registered across PlaceholderAPI
 * reloads.
 */
package com.pritalor.discordlink.spigot.integration;

import com.pritalor.discordlink.common.placeholder.MemberCache;
import com.pritalor.discordlink.common.placeholder.MemberData;
import com.pritalor.discordlink.common.util.ColorUtil;
import com.pritalor.discordlink.plugin.Plugin;
import com.google.common.collect.ImmutableSet;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Placeholder extends PlaceholderExpansion {

    private static final String AUTHOR = "pluginauthor";
    private static final String IDENTIFIER = "discordlink";
    /**
     * Returned when the player has no cached member data or a name falls through every branch.
     */
    private static final String DEFAULT_STRING = "-";
    /**
     * Read once when the class loads.
     */
    private static final String VERSION = Plugin.getVersion();
    private static final ImmutableSet<String> PLAYER_PLACEHOLDERS = new ImmutableSet.Builder<String>()
            .add("discord-id")
            .add("discord-tag")
            .add("discord-name")
            .add("discord-nick")
            .add("discord-color")
            .add("discord-mention")
            .build();
    private static final ImmutableSet<String> GLOBAL_PLACEHOLDERS = new ImmutableSet.Builder<String>()
            .add("online")
            .add("members")
            .build();

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return AUTHOR;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier) {

        // For example, "%discordlink_discord-tag%" arrives here with identifier "discord-tag" and
        // goes to handlePlayerRequest.
        if (PLAYER_PLACEHOLDERS.contains(identifier)) {
            // A player placeholder with no player gives an empty string, not "-".
            if (player == null) {
                return "";
            }
            return handlePlayerRequest(player.getUniqueId(), identifier);
        } else if (GLOBAL_PLACEHOLDERS.contains(identifier)) {
            return handleGlobalRequest(identifier);
        }

        // null tells PlaceholderAPI the name is not handled by this expansion.
        return null;
    }

    /**
     * Older Player-based entry point; Player is an OfflinePlayer, so it reuses onRequest
     * unchanged.
     */
    public String onPlaceholderRequest(Player player, String identifier) {
        return onRequest(player, identifier);
    }

    private String handleGlobalRequest(String identifier) {
        if (identifier.equals("online")) {
            return String.valueOf(MemberCache.getOnlineCount());
        } else if (identifier.equals("members")) {
            return String.valueOf(MemberCache.getMemberCount());
        } else {
            // onRequest only passes names from GLOBAL_PLACEHOLDERS, so this branch is not reached
            // from there.
            return DEFAULT_STRING;
        }
    }

    private String handlePlayerRequest(UUID uuid, String identifier) {
        MemberData memberData = MemberCache.getMember(uuid);
        // A player with no cached member data gets "-" for every player placeholder.
        if (memberData != null) {
            if (identifier.equals("discord-id")) {
                return String.valueOf(memberData.getId());
            } else if (identifier.equals("discord-tag")) {
                return memberData.getTag();
            } else if (identifier.equals("discord-nick")) {
                return memberData.getNick();
            } else if (identifier.equals("discord-name")) {
                return memberData.getName();
            } else if (identifier.equals("discord-color")) {
                // The color is passed through ColorUtil.getClosest rather than printed as stored.
                return ColorUtil.getClosest(memberData.getColor());
            } else if (identifier.equals("discord-mention")) {
                return memberData.getMention();
            }
        }
        return DEFAULT_STRING;
    }

}
