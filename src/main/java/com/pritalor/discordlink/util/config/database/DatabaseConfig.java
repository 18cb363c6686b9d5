/*
 * Static facade over the database settings. The implementation comes from
 * ClassSelector.selectDBConfig once, at class initialisation, and every getter forwards to it
 * without caching or checks of its own.
 */
package com.pritalor.discordlink.util.config.database;

import com.pritalor.discordlink.util.ClassSelector;

public class DatabaseConfig {

    /**
     * Runs the first time DatabaseConfig is used, so the selector's choice is fixed from then on.
     */
    private static IDatabaseConfig dbConfig = ClassSelector.selectDBConfig();

    public static boolean isUsingDB() {
        return dbConfig.isUsingDB();
    }

    public static String getHost() {
        return dbConfig.getHost();
    }

    public static String getPort() {
        return dbConfig.getPort();
    }

    public static String getDatabase() {
        return dbConfig.getDatabase();
    }

    public static String getUser() {
        return dbConfig.getUser();
    }

    public static String getPass() {
        return dbConfig.getPass();
    }

    public static boolean getSSL() {
        return dbConfig.getSSL();
    }

}
