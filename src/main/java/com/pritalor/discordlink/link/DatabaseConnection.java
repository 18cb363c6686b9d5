package com.pritalor.discordlink.link;

import com.pritalor.discordlink.config.DatabaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The one JDBC connection to the MySQL or MariaDB database of database.yml, shared by
 * LinkDatabase and KeepAlive. The MySQL driver comes with the server.
 */
public class DatabaseConnection {

    private static DatabaseConnection instance = new DatabaseConnection();

    private Connection connection;

    private DatabaseConnection() {

    }

    public static DatabaseConnection getInstance() {
        return instance;
    }

    /**
     * Opens the connection if there is none yet or the last one was closed. A failure (wrong
     * password, no server) is thrown to the caller, and the next call tries again.
     */
    public synchronized void openConnection() throws SQLException {
        if (connection != null && !connection.isClosed()) {
            return;
        }
        String url = "jdbc:mysql://" + DatabaseConfig.getHost() + ":" + DatabaseConfig.getPort() + "/"
                + DatabaseConfig.getDatabase() + "?useSSL=" + DatabaseConfig.isSSL();
        connection = DriverManager.getConnection(url, DatabaseConfig.getUser(), DatabaseConfig.getPassword());
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Closes the connection; a later openConnection opens a new one with the settings then loaded.
     */
    public static void shutdown() {
        synchronized (instance) {
            try {
                if (instance.connection != null) {
                    instance.connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            instance.connection = null;
        }
    }

}
