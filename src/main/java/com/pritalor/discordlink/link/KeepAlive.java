/*
 * Runs a one-row query against the link table on a daemon timer, first after 30 seconds and then
 * every 30 seconds. Each run calls openConnection on the shared DatabaseConnection first. Any
 * failure is caught and ignored, so the timer keeps running.
 */
package com.pritalor.discordlink.link;

import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class KeepAlive extends TimerTask {

    private static KeepAlive instance;
    private static Timer keepAliveTimer;
    private static String query = "SELECT 1 FROM DL_Link;";
    /**
     * Guards shutdown so that cancel is not called on a null instance or timer before the first
     * start.
     */
    private static boolean started = false;

    private KeepAlive() {

    }

    public static void start() {
        // A cancelled Timer or task cannot be scheduled again, so every start makes new ones.
        instance = new KeepAlive();
        keepAliveTimer = new Timer(true);
        keepAliveTimer.schedule(instance, TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(30));
        started = true;
    }

    public static void shutdown() {
        if (started) {
            instance.cancel();
            keepAliveTimer.cancel();
            started = false;
        }
    }

    @Override
    public void run() {
        try {
            DatabaseConnection.getInstance().openConnection();
            try (Statement statement = DatabaseConnection.getInstance().getConnection().createStatement()) {
                statement.executeQuery(query);
            }
        } catch (Exception e) {
        }
    }

}
