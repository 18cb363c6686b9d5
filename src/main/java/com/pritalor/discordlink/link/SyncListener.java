/*
 * Pushes a linked player's state to Discord and pulls Discord roles back into Minecraft permission
 * groups. Syncing starts from the join handler, which waits a delay of 60 and syncs only the
 * latest join, or from the two processSync overloads, one starting from a Player and one from a
 * Member. Both look the link up in LinkCache and gather node and troop differences before going
 * asynchronous. executeSync then edits Discord roles and the nickname, and returns to
 * Scheduler.run to change permission groups. troopProcess drops repeat syncs for a player within a
 * window of 20.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Permissions;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.node.Node;
import com.pritalor.discordlink.node.NodeCache;
import com.pritalor.discordlink.node.PlayerNodes;
import com.pritalor.discordlink.spigot.plugin.SpigotPlayer;
import com.pritalor.discordlink.troop.PlayerTroops;
import com.pritalor.discordlink.troop.Troop;
import com.pritalor.discordlink.troop.TroopCache;
import com.pritalor.discordlink.troop.permission.IPermission;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Scheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class SyncListener implements Listener {

    /**
     * Read once when the class loads, so later config changes are not seen through this constant.
     */
    private static final boolean SYNC_NICKNAMES = PluginConfig.isModifyNickname();

    private static IPermission permission = DiscordLink.getPermissionPlugin();
    /**
     * Players synced within the current window; troopProcess adds them and removes them later.
     */
    private static Set<UUID> syncingPlayers = new HashSet<>();

    /**
     * Registers in the constructor, so creating one instance is enough to receive join events.
     */
    public SyncListener() {
        Plugin plugin = DiscordLink.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Latest join token per player; a rejoin before the delayed task runs overwrites it, so only
     * the newest join syncs.
     */
    private static Map<UUID, UUID> playerToPid = new HashMap<>();

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        UUID minecraftID = player.getUniqueId();
        UUID pid = UUID.randomUUID();
        playerToPid.put(minecraftID, pid);
        Scheduler.runLater(() -> {
            if (pid.equals(playerToPid.get(minecraftID))) {
                playerToPid.remove(minecraftID);
                SyncListener.processSync(player);
            }
        }, 60);
    }

    public static void processSync(Player player) {
        UUID minecraftID = player.getUniqueId();
        SyncListener.troopProcess(minecraftID, () -> {
            if (LinkCache.hasCachedLink(minecraftID)) {
                Link link = LinkCache.getCachedLink(minecraftID);
                if (link.isLinked()) {

                    // Nodes, troops, the nick permission and the verified role are gathered here
                    // before the async hop, and executeSync receives them as arguments.
                    PlayerNodes playerNodes = NodeCache.getPlayerNodes(player);
                    PlayerTroops toSetDiscord = TroopCache.getPlayerTroopsDiscord(minecraftID);
                    boolean doNick = SYNC_NICKNAMES && !Permissions.noNick(player);
                    Role verifiedRole = VerifiedRole.getRole();

                    //discord sync
                    Scheduler.runAsync(() -> {


                        // If the linked Discord ID resolves to no member, the link is removed
                        // through Unlink on the main thread, only while the player is online, with
                        // an empty callback.
                        Member member = DiscordUtil.getMember(link.getDiscordID());
                        if (member != null) {

                            SyncListener.executeSync(verifiedRole, doNick, member, player, minecraftID, playerNodes, toSetDiscord);

                        } else {
                            Scheduler.run(() -> {
                                if(player.isOnline()){
                                    Unlink.processUnlink(new SpigotPlayer(player), link, () -> {
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Discord-side entry: runs through Scheduler.run and syncs only when the linked player is
     * currently online.
     */
    public static void processSync(Member member) {
        Scheduler.run(() -> {
            long discordID = member.getIdLong();
            if (LinkCache.hasCachedLink(discordID)) {
                Link link = LinkCache.getCachedLink(discordID);
                if (link.isLinked()) {
                    UUID minecraftID = link.getMinecraftID();
                    SyncListener.troopProcess(minecraftID, () -> {
                        Player player = Bukkit.getPlayer(minecraftID);
                        if (player != null) {

                            PlayerNodes playerNodes = NodeCache.getPlayerNodes(player);
                            PlayerTroops toSetDiscord = TroopCache.getPlayerTroopsDiscord(minecraftID);
                            boolean doNick = SYNC_NICKNAMES && !Permissions.noNick(player);
                            Role verifiedRole = VerifiedRole.getRole();

                            //discord sync
                            Scheduler.runAsync(() -> executeSync(verifiedRole, doNick, member, player, minecraftID, playerNodes, toSetDiscord));

                        }
                    });
                }
            }
        });
    }

    /**
     * Order: verified role, nickname, node roles added then removed, troop roles added then
     * removed; role IDs that no longer resolve are skipped. Groups derived from the member are
     * then applied on the main thread only if the player is still online and known to the
     * permission plugin.
     */
    private static void executeSync(Role verifiedRole, boolean doNick, Member member, Player player, UUID minecraftID, PlayerNodes playerNodes, PlayerTroops toSetDiscord) {
        //verified role
        if (verifiedRole != null) {
            DiscordUtil.addRole(member, verifiedRole);
        }

        //nick
        if (doNick) {
            DiscordUtil.addNickName(member, player.getName());
        }

        //nodes
        for (Node node : playerNodes.getToAdd()) {
            Role role = DiscordUtil.getRole(node.getID());
            if (role != null) {
                DiscordUtil.addRole(member, role);
            }
        }
        for (Node node : playerNodes.getToRemove()) {
            Role role = DiscordUtil.getRole(node.getID());
            if (role != null) {
                DiscordUtil.removeRole(member, role);
            }
        }

        //SET discord roles
        for (Troop troop : toSetDiscord.getToAdd()) {
            Role role = DiscordUtil.getRole(troop.getRoleIDLong());
            if (role != null) {
                DiscordUtil.addRole(member, role);
            }
        }
        for (Troop troop : toSetDiscord.getToRemove()) {
            Role role = DiscordUtil.getRole(troop.getRoleIDLong());
            if (role != null) {
                DiscordUtil.removeRole(member, role);
            }
        }

        //SET minecraft groups
        PlayerTroops toSetMinecraft = TroopCache.getPlayerTroopsMinecraft(member);
        Scheduler.run(() -> {
            if (player.isOnline() && permission.userExists(minecraftID)) {
                for (Troop troop : toSetMinecraft.getToAdd()) {
                    permission.addTroop(minecraftID, troop);
                }
                for (Troop troop : toSetMinecraft.getToRemove()) {
                    permission.removeTroop(minecraftID, troop);
                }
            }
        });
    }

    public static void troopProcess(UUID playerId, Runnable r) {
        if (!syncingPlayers.contains(playerId)) {
            syncingPlayers.add(playerId);
            // If the player was marked within the last window of 20, the runnable is dropped, not
            // queued; otherwise it runs at once on the calling thread.
            Scheduler.runLater(() -> syncingPlayers.remove(playerId), 20);
            r.run();
        }
    }

}
