/*
 * Caches each player's nickname sync mode and persists changes to either a database or a flat
 * file. Which backend is used is decided once, from static config, when the class initializes. In
 * flat-file mode, modes are read into a map and lookups use that map. In database mode, lookups go
 * straight to the database. Every change is recorded in unsavedData and handed to the backend
 * asynchronously, while shutdown writes synchronously. Constructing an instance triggers the load.
 */
package com.pritalor.discordlink.nickname;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.nickname.storage.BungeeNickFlatFile;
import com.pritalor.discordlink.nickname.storage.INickFlatFile;
import com.pritalor.discordlink.nickname.storage.NickDatabase;
import com.pritalor.discordlink.nickname.storage.SpigotNickFlatFile;
import com.pritalor.discordlink.util.Setup;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NickCache {

    private static Map<UUID, NicknameMode> playerToData = new HashMap<>();
    /**
     * Collects every change made through setNickMode and deleteData. save and shutdown pass it to
     * the backend.
     */
    private static Map<UUID, NicknameMode> unsavedData = new HashMap<>();
    /**
     * The flat-file implementation is chosen by platform: SpigotNickFlatFile on the SPIGOT setup,
     * BungeeNickFlatFile otherwise.
     */
    private static INickFlatFile nickFlatFile = DiscordLink.getSetup() == Setup.SPIGOT ? new SpigotNickFlatFile() : new BungeeNickFlatFile();
    private static boolean usingDatabase = DatabaseConfig.isUsingDB();
    /**
     * Only created when the database is configured. Every database call is guarded by
     * usingDatabase.
     */
    private static NickDatabase database = usingDatabase ? new NickDatabase() : null;
    private static boolean dataLoaded = false;

    public NickCache() {
        load();
    }

    /**
     * In database mode nothing is fetched up front; data counts as loaded only if the database is
     * initialized. In flat-file mode, the file contents are read into the map on an async task,
     * and dataLoaded turns true once that finishes.
     */
    private void load() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                dataLoaded = true;
            }
        } else {
            Scheduler.runTaskAsync(() -> {
                playerToData.putAll(nickFlatFile.fetch());
                dataLoaded = true;
            });
        }
    }

    /**
     * Does nothing in database mode while the database is not initialized. Otherwise it stores
     * unsavedData on a further async task.
     */
    private static void save() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                Scheduler.runTaskAsync(() -> database.store(unsavedData));
            }
        } else {
            Scheduler.runTaskAsync(() -> nickFlatFile.store(unsavedData));
        }
    }

    /**
     * Unlike save, this stores on the calling thread, so the write completes before the method
     * returns.
     */
    public static void shutdown() {
        if (usingDatabase) {
            if (database.isInitialized()) {
                database.store(unsavedData);
            }
        } else {
            nickFlatFile.store(unsavedData);
        }
    }

    public static void setNickMode(UUID playerID, NicknameMode mode) {
        // In database mode the map is not updated, since reads go to the database.
        if (!usingDatabase) playerToData.put(playerID, mode);
        unsavedData.put(playerID, mode);
        Scheduler.runTaskAsync(() -> save());
    }

    public static void deleteData(UUID playerID) {
        // A deletion is recorded as a null value rather than a removed key. getMode reads that
        // null as NONE.
        if (!usingDatabase) playerToData.put(playerID, null);
        unsavedData.put(playerID, null);
        Scheduler.runTaskAsync(() -> save());
    }

    public static boolean hasData(UUID playerID) {
        if (usingDatabase) return database.hasData(playerID);
        return playerToData.containsKey(playerID);
    }

    public static NicknameMode getMode(UUID playerID) {
        if (usingDatabase) {
            NicknameMode mode = database.fetchData(playerID);
            // A missing or null stored mode is reported as NONE rather than null.
            if (mode == null) mode = NicknameMode.NONE;
            return mode;
        } else {
            NicknameMode mode = playerToData.get(playerID);
            if (mode == null) mode = NicknameMode.NONE;
            return mode;
        }
    }

    public static boolean isDataLoaded() {
        return dataLoaded;
    }

}
