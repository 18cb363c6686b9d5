/*
 * Stores links in one DL_Link SQL table, reached through the shared DatabaseConnection, with one
 * row per Minecraft UUID holding the Discord ID and a linked flag. Building an instance creates
 * the table if needed and moves rows from the DLAccounts and DLUnlinked tables into it. Fetches
 * and writes lock on the instance while they open the connection and run statements. The async
 * variants run the blocking calls via Scheduler.runAsync and hand results back through
 * Scheduler.run.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.plugin.Scheduler;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class LinkDatabase implements ILinkStorage {

    /**
     * Static, so every instance and the conversion step use the same connection object.
     */
    private static DatabaseConnection databaseConnection = DatabaseConnection.getInstance();

    public LinkDatabase() {
        init();
    }

    private void init() {
        try {
            databaseConnection.openConnection();
            try (Statement statement = databaseConnection.getConnection().createStatement()) {
                // minecraftID is the primary key, so REPLACE INTO overwrites a player's row. The
                // same Discord ID may appear on several rows. discordID is a text column, which is
                // why reads parse it with Long.valueOf.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS DL_Link (minecraftID CHAR(36) NOT NULL, discordID CHAR(18) NOT NULL, linked TINYINT(1), PRIMARY KEY (minecraftID));");
            }
            // Runs on every construction. Once the old tables are gone, its first query fails and
            // it returns without output.
            convertDatabaseLinks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Link fetch(UUID minecraftId) {
        Link link = null;
        try {
            ResultSet userResult;
            Statement statement;
            // Opening the connection and running the query are serialized on this instance.
            // Reading the result set happens outside the lock; closing the statement closes it.
            synchronized (this) {
                databaseConnection.openConnection();
                statement = databaseConnection.getConnection().createStatement();
                userResult = statement.executeQuery("SELECT * FROM DL_Link WHERE minecraftID ='" + minecraftId + "';");
            }
            try (statement) {
                if (userResult.next()) {
                    // A non-numeric value throws, the stack trace is printed, and the method
                    // returns null.
                    long discordId = Long.valueOf(userResult.getString("discordID"));
                    boolean linked = userResult.getBoolean("linked");
                    link = new Link(minecraftId, discordId, linked);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return link;
    }

    @Override
    public Link fetch(long discordId) {
        Link link = null;
        try {
            ResultSet userResult;
            Statement statement;
            synchronized (this) {
                databaseConnection.openConnection();
                statement = databaseConnection.getConnection().createStatement();
                userResult = statement.executeQuery("SELECT * FROM DL_Link WHERE discordID ='" + discordId + "';");
            }
            // Unlinked rows of other players may hold the same Discord ID; the linked row wins.
            try (statement) {
                // Example: rows A (unlinked) and then B (linked) for the same ID. A is built, and
                // since it is not linked the loop reads B and stops. With only unlinked rows the
                // last one read is returned; with no rows the result is null.
                while ((link == null || !link.isLinked()) && userResult.next()) {
                    UUID minecraftId = UUID.fromString(userResult.getString("minecraftID"));
                    boolean linked = userResult.getBoolean("linked");
                    link = new Link(minecraftId , discordId, linked);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return link;
    }

    @Override
    public void fetchAsync(UUID minecraftId, Consumer<Link> callback) {
        Scheduler.runAsync(() -> {
            Link link = fetch(minecraftId);
            // The blocking fetch runs on the async task, and the callback is handed back through
            // Scheduler.run.
            Scheduler.run(() -> callback.accept(link));
        });
    }

    @Override
    public void fetchAsync(long discordId, Consumer<Link> callback) {
        Scheduler.runAsync(() -> {
            Link link = fetch(discordId);
            Scheduler.run(() -> callback.accept(link));
        });
    }

    @Override
    public void storeLink(Link link) {
        Link linkCopy = link.copy();
        try {
            synchronized (this) {
                databaseConnection.openConnection();
                try (Statement statement = databaseConnection.getConnection().createStatement()) {
                    // The flag is written as 1 or 0 for the TINYINT column. REPLACE INTO inserts a
                    // new row or overwrites the row for that UUID.
                    int linkedInt = linkCopy.isLinked() ? 1 : 0;
                    statement.executeUpdate("REPLACE INTO DL_Link (minecraftID, discordID, linked) values('" + linkCopy.getMinecraftId() + "','" + linkCopy.getDiscordId() + "','" + linkedInt + "')");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void storeLinkAsync(Link link, Runnable callback) {
        // storeLink locks on this instance, so async writes are serialized with the statements of
        // other calls on it.
        Scheduler.runAsync(() -> {
            storeLink(link);
            Scheduler.run(() -> callback.run());
        });
    }

    @Override
    public void register(Long discordId, UUID minecraftId) {
        // do nothing for link db
    }

    @Override
    public void shutdown() {
        // Shuts down the static DatabaseConnection, which every LinkDatabase instance and
        // KeepAlive also use.
        DatabaseConnection.shutdown();
    }



   /*

    Module Link Conversion

    */

   private static void convertDatabaseLinks() {
       // All old rows are collected before any REPLACE is run, because the same statement is
       // reused for the writes.
       List<Link> links = new ArrayList<>();
       try {

           DatabaseConnection connection = DatabaseConnection.getInstance();
           connection.openConnection();

           try (Statement statement = connection.getConnection().createStatement()) {

               ResultSet userResult = statement.executeQuery("SELECT * FROM DLAccounts;");

               while (userResult.next()) {
                   try {
                       // A row whose UUID or Discord ID does not parse is printed and skipped; the
                       // remaining rows still convert.
                       UUID minecraftID = UUID.fromString(userResult.getString("playerID"));
                       long discordID = Long.valueOf(userResult.getString("discordID"));
                       Link link = new Link(minecraftID, discordID, true);
                       links.add(link);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               // Running a new query on the same statement closes the first result set, which has
               // been fully read by then.
               userResult = statement.executeQuery("SELECT * FROM DLUnlinked;");
               while (userResult.next()) {
                   try {
                       UUID minecraftID = UUID.fromString(userResult.getString("playerID"));
                       // Unlinked rows carry Discord ID 0, stored with the linked flag set to 0.
                       Link link = new Link(minecraftID,0,false);
                       links.add(link);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

               for (Link link : links) {
                   int linkedInt = link.isLinked() ? 1 : 0;
                   statement.executeUpdate("REPLACE INTO DL_Link (minecraftID, discordID, linked) values('" + link.getMinecraftId() + "','" + link.getDiscordId() + "','" + linkedInt + "')");
               }

               // The old tables are dropped only after every collected row is written. If a write
               // fails, they stay, and the next start converts them again.
               statement.executeUpdate("DROP TABLE DLAccounts;");
               statement.executeUpdate("DROP TABLE DLUnlinked;");
           }

       } catch (Exception e) {
            // Any failure, including a missing DLAccounts table once conversion has already
            // happened, ends the step without output.
            return;
       }
   }

}
