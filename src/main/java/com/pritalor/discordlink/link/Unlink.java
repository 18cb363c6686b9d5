/*
 * Unlinks a Minecraft account from its Discord member. It marks both IDs as unlinking and, on an
 * async task, removes the verified, online and Minecraft-sourced pair roles, resetting a nickname
 * that equals the player name when enabled. The cache unregister, clearing of the marks and the
 * caller's callback then run through Scheduler.run. An online Player is also stripped via
 * SyncManager and honours the no-nick permission; the link-only overload does neither.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.sync.SyncCache;
import com.pritalor.discordlink.sync.SyncManager;
import com.pritalor.discordlink.util.DiscordUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

public class Unlink {

    /**
     * Plain HashSets: entries are added on the caller's thread and removed inside Scheduler.run.
     */
    private static Set<Long> unlinkingUsers = new HashSet<>();
    private static Set<UUID> unlinkingPlayers = new HashSet<>();

    public static boolean isUnlinking(long discordId) {
        return unlinkingUsers.contains(discordId);
    }

    public static boolean isUnlinking(UUID minecraftId) {
        return unlinkingPlayers.contains(minecraftId);
    }

    public static void processUnlink(Player player, Link link) {
        processUnlink(player, link, () -> {});
    }

    public static void processUnlink(Player player, Link link, Runnable callback) {
        SyncManager.stripPlayer(player);
        String playerName = player.getName();
        boolean doNick = PluginConfig.isModifyNickname() && !Permissions.noNick(player);
        processUnlink(link, callback, doNick, playerName);
    }

    public static void processUnlink(Link link, Runnable callback) {
        // The name falls back to an empty string when none is known, and no no-nick permission is
        // checked here.
        String playerName = MinecraftServer.getPlayerName(link.getMinecraftId(), "");
        boolean doNick = PluginConfig.isModifyNickname();
        processUnlink(link, callback, doNick, playerName);
    }

    private static void processUnlink(Link link, Runnable callback, boolean doNick, String playerName) {
        long discordId = link.getDiscordId();
        UUID minecraftId = link.getMinecraftId();
        unlinkingUsers.add(discordId);
        unlinkingPlayers.add(minecraftId);

        // Roles are read before the task starts, so the task uses the roles cached at call time.
        Role verifiedRole = SyncCache.getVerifiedRole();
        Role onlineRole = SyncCache.getOnlineRole();

        Scheduler.runAsync(() -> {
            // When no member is found, only the Discord cleanup is skipped; the link is still
            // unregistered and the callback still runs.
            Member member = DiscordUtil.getMember(discordId);
            if (member != null) {
                unlink(member, doNick, playerName, verifiedRole, onlineRole);
            }

            Scheduler.run(() -> {
                LinkCache.unregisterLink(link);

                unlinkingUsers.remove(discordId);
                unlinkingPlayers.remove(minecraftId);
                callback.run();
            });
        });
    }

    private static void unlink(Member member, boolean doNick, String playerName, Role verifiedRole, Role onlineRole) {
        if (doNick) {
            // The nickname is reset to the account name only when it equals the player name
            // exactly, so a custom nickname is kept.
            if (playerName.equals(member.getNickname())) {
                DiscordUtil.addNickNameComplete(member, member.getUser().getName());
            }
        }
        if (verifiedRole != null) {
            DiscordUtil.removeRoleComplete(member, verifiedRole);
        }
        if (onlineRole != null) {
            DiscordUtil.removeRoleComplete(member, onlineRole);
        }
        // Every Minecraft-sourced pair role is removed, whether or not the member holds it; role
        // IDs that resolve to no role are skipped.
        for (GroupRolePair pair : SyncCache.getMinecraftSourcedPairs()) {
            Role pairRole = DiscordUtil.getRole(pair.getRoleIdLong());
            if (pairRole != null) {
                DiscordUtil.removeRoleComplete(member, pairRole);
            }
        }
    }

}
