/*
 * Keeps every troop in one static list filled from TroopFlatFile, replaced from it on reload, and
 * saved and cleared on shutdown. Each player query takes only the troops flowing from one side and
 * splits them by whether the player already has that side's membership. Minecraft-sourced troops
 * are checked against the permission plugin to decide Discord roles, and Discord-sourced troops
 * against the member's roles to decide Minecraft groups.
 */
package com.pritalor.discordlink.sync.troop;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.sync.troop.permission.IPermission;
import com.pritalor.discordlink.util.Server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

public class TroopCache {

    private static List<Troop> troops = new ArrayList<>();
    private static TroopFlatFile troopFlatFile = new TroopFlatFile();

    public TroopCache() {
        troops.addAll(troopFlatFile.load());
    }

    public static void reload() {
        troops.clear();
        troops.addAll(troopFlatFile.load());
    }

    public static void shutdown() {
        troopFlatFile.store(troops);
        troops.clear();
    }

    public static void addTroop(Troop troop) {
        troops.add(troop);
    }

    /**
     * Indexes refer to the current order of getTroops, and one out of range throws
     * IndexOutOfBoundsException.
     */
    public static Troop getTroop(int index) {
        return troops.get(index);
    }

    public static void removeTroop(int index) {
        troops.remove(index);
    }

    public static PlayerTroops getPlayerTroopsDiscord(UUID playerID) {
        IPermission permission = DiscordLink.getPermissionPlugin();
        // A player unknown to the permission plugin gets empty lists, so nothing is added or
        // removed for them.
        if (permission.userExists(playerID)) {
            List<Troop> toAddDiscord = new ArrayList<>();
            List<Troop> toRemoveDiscord = new ArrayList<>();
            for (Troop troop : getMinecraftSourced()) {
                if (permission.inTroop(playerID, troop)) {
                    toAddDiscord.add(troop);
                } else {
                    toRemoveDiscord.add(troop);
                }
            }
            return new PlayerTroops(toAddDiscord, toRemoveDiscord);
        } else {
            return new PlayerTroops();
        }
    }

    public static List<Troop> getMinecraftSourced() {
        List<Troop> minecraftSourced = new ArrayList<>();
        for (Troop troop : troops) {
            // Upstream equals source, so this keeps the troops whose links flow from Minecraft.
            if (troop.getUpstream() == Server.MINECRAFT) {
                minecraftSourced.add(troop);
            }
        }
        return minecraftSourced;
    }

    public static PlayerTroops getPlayerTroopsMinecraft(Member member) {
        List<Troop> toAddMinecraft = new ArrayList<>();
        List<Troop> toRemoveMinecraft = new ArrayList<>();
        // Role ids go into a set so that each troop check is a single lookup. For a member with
        // roles 1 and 2, a Discord-sourced troop on role 2 goes to toAdd and one on role 3 goes to
        // toRemove.
        Set<Long> roleIDs = new HashSet<>();
        for (Role role : member.getRoles()) {
            roleIDs.add(role.getIdLong());
        }
        for (Troop troop : getDiscordSourced()) {
            if (roleIDs.contains(troop.getRoleIDLong())) {
                toAddMinecraft.add(troop);
            } else {
                toRemoveMinecraft.add(troop);
            }
        }
        return new PlayerTroops(toAddMinecraft, toRemoveMinecraft);
    }

    public static List<Troop> getDiscordSourced() {
        List<Troop> discordSourced = new ArrayList<>();
        for (Troop troop : troops) {
            if (troop.getUpstream() == Server.DISCORD) {
                discordSourced.add(troop);
            }
        }
        return discordSourced;
    }

    /**
     * Returns the live list, so edits made through it are what shutdown stores.
     */
    public static List<Troop> getTroops() {
        return troops;
    }

}
