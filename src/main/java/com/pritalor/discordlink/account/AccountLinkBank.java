/*
 * Keeps the link between Minecraft player UUIDs and Discord user ids, stored either in a database
 * or in flat-file storage chosen by platform. All state is static: the constructor only triggers
 * load. With flat files, load fills the in-memory map; with a database, it only marks the data as
 * loaded. In both modes it then grants the verified Discord role to linked users. Changes go into
 * two maps, the live lookup map and a pending map that save and shutdown hand to storage. With a
 * database, lookups and Discord-side unlinks query the database directly instead of the in-memory
 * map.
 */
package com.pritalor.discordlink.account;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.storage.AccountFileData;
import com.pritalor.discordlink.account.storage.AccountLinkDatabase;
import com.pritalor.discordlink.account.storage.BungeeStorage;
import com.pritalor.discordlink.account.storage.IBankStorage;
import com.pritalor.discordlink.account.storage.SpigotStorage;
import com.pritalor.discordlink.util.Setup;
import com.pritalor.discordlink.util.config.PluginConfig;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.User;

public class AccountLinkBank {

    private static Map<UUID, Long> playerIDToDiscordID = new ConcurrentHashMap<>();
    /**
     * Pending writes, passed whole to storage on each save; a null value marks an unlinked player,
     * which the ConcurrentHashMap above could not hold because it rejects null values.
     */
    private static Map<UUID, Long> unsavedData = new HashMap<>();

    /**
     * Chosen once at class load: Spigot storage when the setup is SPIGOT, Bungee storage for any
     * other setup; it is used only when no database is configured.
     */
    private static IBankStorage accountLinkFlatFile = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotStorage() :  new BungeeStorage();
    private static boolean usingDatabase = DatabaseConfig.isUsingDB();
    /**
     * Null when no database is configured, so each database call sits behind a usingDatabase
     * check.
     */
    private static AccountLinkDatabase database = usingDatabase ? new AccountLinkDatabase() : null;

    /**
     * Stays false while a database is not initialized, and until the flat-file task finishes; the
     * lookup commands refuse to run while it is false.
     */
    private static boolean dataLoaded = false;

    public AccountLinkBank() {
        load();
    }


    private void load() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                dataLoaded = true;
                Scheduler.runTaskAsync(() -> syncRoles(database.fetchAll()));
            }
        } else {
            Scheduler.runTaskAsync(() -> {
                // import flat file data
                AccountFileData accountFileData = accountLinkFlatFile.fetch();
                // Legacy entries are put after current ones, so for a UUID in both, the legacy
                // Discord id wins; they are also queued as unsaved so the next save hands them to
                // storage.
                playerIDToDiscordID.putAll(accountFileData.getCurrent());
                playerIDToDiscordID.putAll(accountFileData.getLegacy());
                unsavedData.putAll(accountFileData.getLegacy());

                // Set before syncRoles, so lookups already work while roles are still being
                // granted.
                dataLoaded = true;
                syncRoles(playerIDToDiscordID);
            });
        }
    }

    /**
     * Grants the configured verified role to each linked id whose user shares the guild, after a
     * delay of 100 given to the scheduler; it does nothing unless the role option and linking are
     * both enabled.
     */
    private static void syncRoles(Map<UUID, Long> linkData) {
        JDA jda = DiscordLink.getJDA();
        if (PluginConfig.isAddVerifiedRole() && DiscordLink.isLinkingEnabled()) {
            Scheduler.runTaskLaterAsync(() -> {
                for (long id :linkData.values()) {
                    // Any exception for one id, such as a user missing from the JDA cache coming
                    // back null, skips that id only and the loop goes on.
                    try {
                        User user = jda.getUserById(id);
                        Guild guild = DiscordLink.getGuild();
                        Role role = guild.getRoleById(PluginConfig.getVerifiedRoleID());
                        if (user.getMutualGuilds().contains(guild)) {
                            Member member = DiscordLink.getGuild().getMember(user);
                            guild.addRoleToMember(member, role).queue();
                        }
                    } catch (Exception e) {}
                }

            }, 100);

        }
    }


    /**
     * Writes the pending map on a background task; shutdown below does the same write on the
     * calling thread, so it is done before shutdown returns.
     */
    private static void save() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                Scheduler.runTaskAsync(() -> database.store(unsavedData));
            }
        } else {
            Scheduler.runTaskAsync(() -> accountLinkFlatFile.store(unsavedData));
        }
    }

    public static void shutdown() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                database.store(unsavedData);
            }
        } else {
            accountLinkFlatFile.store(unsavedData);
        }
    }

    public static boolean hasLinkedDiscord(UUID playerID) {
        if (usingDatabase) {
            return database.hasLinkedDiscord(playerID);
        } else {
            return playerIDToDiscordID.containsKey(playerID);
        }
    }

    public static Long getDiscordID(UUID playerID) {
        if (usingDatabase) {
            return database.getDiscordID(playerID);
        } else {
            return playerIDToDiscordID.get(playerID);
        }
    }

    /**
     * Updates memory and the pending map in either mode; with a database, it is this save that
     * carries the new link into it.
     */
    public static void registerAccount(UUID playerID, long discordID) {
        playerIDToDiscordID.put(playerID, discordID);
        unsavedData.put(playerID, discordID);
        save();
    }

    public static boolean hasLinkedMinecraft(long discordID) {
        if (usingDatabase) {
            return database.hasLinkedPlayer(discordID);
        } else {
            return playerIDToDiscordID.containsValue(discordID);
        }
    }

    public static UUID getPlayerID(long discordID) {
        if (usingDatabase) {
            return database.getPlayerID(discordID);
        } else {
            for (Map.Entry<UUID, Long> entry : playerIDToDiscordID.entrySet()) {
                // The stored Long unboxes, so this compares values; if two UUIDs hold the same
                // Discord id, whichever the iteration meets first is returned.
                if (entry.getValue() == discordID) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    public static void unlinkDiscord(long discordID) {
        if (usingDatabase) {
            // Goes straight to the database and leaves the pending map untouched.
            database.delete(discordID);
        } else {
            // Only the first UUID found with this Discord id is unlinked; removing during the loop
            // is allowed on a ConcurrentHashMap, and the method returns right after.
            for (Map.Entry<UUID, Long> entry : playerIDToDiscordID.entrySet()) {
                if (entry.getValue() == discordID) {
                    unsavedData.put(entry.getKey(), null);
                    playerIDToDiscordID.remove(entry.getKey());
                    save();
                    return;
                }
            }
        }
    }

    public static void unlinkPlayer(UUID playerID) {
        // Runs the same in both modes; with a database, the null entry is what save passes on.
        unsavedData.put(playerID, null);
        playerIDToDiscordID.remove(playerID);
        save();
    }

    public static boolean isDataLoaded() {
        return dataLoaded;
    }

    public static AccountLinkDatabase getDatabase() {
        return database;
    }

    public static Map<UUID, Long> getLinkData() {
        if (usingDatabase) {
            return database.fetchAll();
        } else {
            // The live map itself, so changes made through it show up in every later lookup.
            return playerIDToDiscordID;
        }
    }

}
