/*
 * Reads plugins/DiscordLink/database.yml into static fields; DiscordLink calls load at startup and
 * again on reload, and the getters expose the values to the rest of the plugin. If the file does
 * not exist, load changes nothing, so the fields keep their defaults or whatever an earlier load
 * set.
 */
package com.pritalor.discordlink.config;

import com.pritalor.discordlink.plugin.FileConfig;
import com.pritalor.discordlink.plugin.Plugin;

import java.io.File;

/**
 * Holds database.yml options as static state: whether links are kept in a MySQL or MariaDB
 * database, and how to reach it. Read by load, which also serves reload.
 */
public class DatabaseConfig {

    /**
     * Keys looked up in database.yml, one for each setting below.
     */
    private static String USE_DATABASE_FIELD = "use database";
    private static String HOST_FIELD = "host";
    private static String PORT_FIELD = "port";
    private static String DATABASE_FIELD = "database";
    private static String USER_FIELD = "user";
    private static String PASSWORD_FIELD = "password";
    private static String SSL_FIELD = "ssl";

    /**
     * Defaults that stay in place until a load finds the key: the database is off, port 3306 and
     * no SSL.
     */
    private static boolean useDatabase = false;
    private static String host = "localhost";
    private static int port = 3306;
    private static String database = "discordlink";
    private static String user = "discordlink";
    private static String password = "";
    private static boolean ssl = false;

    public static void load() {
        // The path is relative to the server's working directory.
        File file = new File("plugins/DiscordLink", "database.yml");
        if (file.exists()) {
            FileConfig config = Plugin.getConfigLoader().load(file);
            try {
                // As in AdvancedConfig, a missing key keeps the last loaded value.
                useDatabase = config.getBoolean(USE_DATABASE_FIELD, useDatabase);
                host = config.getString(HOST_FIELD, host);
                port = config.getInt(PORT_FIELD, port);
                database = config.getString(DATABASE_FIELD, database);
                user = config.getString(USER_FIELD, user);
                password = config.getString(PASSWORD_FIELD, password);
                ssl = config.getBoolean(SSL_FIELD, ssl);
            } catch (Exception e) {
                // A read error is printed and the remaining keys are skipped: fields read before
                // the failing key keep their new values, and later ones keep their old values.
                e.printStackTrace();
            }
        }
    }

    public static boolean isUseDatabase() {
        return useDatabase;
    }

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    public static String getDatabase() {
        return database;
    }

    public static String getUser() {
        return user;
    }

    public static String getPassword() {
        return password;
    }

    public static boolean isSSL() {
        return ssl;
    }

}
