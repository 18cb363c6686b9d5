/*
 * Contract for a database settings source: whether a database is used, the connection details and
 * an SSL flag.
 */
package com.pritalor.discordlink.util.config.database;

public interface IDatabaseConfig {

    boolean isUsingDB();

    String getHost();

    String getPort();

    String getDatabase();

    String getUser();

    String getPass();

    boolean getSSL();

}
