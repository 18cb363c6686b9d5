/*
 * Runs the link tests against a MariaDB database over JDBC. useDatabase restarts the server with
 * database.yml pointing at discordlink_test after dropping the link tables and running any setup
 * SQL. sql reads rows back, so the assertions compare the DL_Link table directly. The tests cover
 * link and unlink rows, a link read back after a restart, looking up unlinked accounts with files
 * and with the database, moving rows out of DLAccounts and DLUnlinked, and a wrong password.
 */
package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.jupiter.api.Test;

/**
 * Links kept in the MariaDB database that .ci/run starts (discordlink_test, user discordlink).
 */
class LinkDatabaseTest extends ServerTest {

    /** Steve's offline-mode UUID, as the stand-in server gives it. */
    private static final String STEVE = LinkTest.STEVE.toString();
    /**
     * Each row reads "uuid discordId linked", where linked is 1 while the link holds and 0 after
     * an unlink.
     */
    private static final String ROW = "SELECT minecraftID, discordID, linked FROM DL_Link";

    /** Restarts with database.yml pointing at the test database, after running the SQL on it. */
    private static void useDatabase(String password, String... statements) {
        restart(() -> {
            setConfig("database.yml", "use database", "true");
            setConfig("database.yml", "database", "discordlink_test");
            setConfig("database.yml", "password", password);
            // All three link tables are dropped on every call, so no test sees rows that another
            // test left behind.
            sql("DROP TABLE IF EXISTS DL_Link, DLAccounts, DLUnlinked");
            sql(statements);
        });
    }

    /** Runs the statements; returns the rows of the queries among them, as "a b c". */
    private static List<String> sql(String... statements) {
        List<String> rows = new ArrayList<>();
        // Each call opens its own connection as user discordlink, with SSL off, and
        // try-with-resources closes it even when a statement fails.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/discordlink_test?useSSL=false", "discordlink", "discordlink")) {
            for (String statement : statements) {
                Statement query = connection.createStatement();
                // execute returns true only for a statement that yields a result set, so DDL and
                // INSERT statements add nothing to rows.
                if (query.execute(statement)) {
                    ResultSet result = query.getResultSet();
                    while (result.next()) {
                        StringJoiner row = new StringJoiner(" ");
                        // JDBC columns are numbered from 1. StringJoiner writes a null column as
                        // "null".
                        for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                            row.add(result.getString(i));
                        }
                        rows.add(row.toString());
                    }
                }
            }
        } catch (SQLException e) {
            // Wraps the checked SQLException so that a bad statement fails the calling test at
            // once.
            throw new RuntimeException(e);
        }
        return rows;
    }

    @Test
    void linkIsARowAndUnlinkSetsItToZero() {
        useDatabase("discordlink");
        link("Steve", "Alice", "200000000000000001");
        // A new link is one row: Steve's UUID, Alice's id and linked set to 1.
        assertEquals(List.of(STEVE + " 200000000000000001 1"), sql(ROW));

        assertTrue(run("as Steve /discord unlink").contains("Account unlinked."));
        // Unlinking keeps the row and only sets linked to 0.
        assertEquals(List.of(STEVE + " 200000000000000001 0"), sql(ROW));
    }

    @Test
    void aJoiningPlayerGetsHisLinkBackAfterARestart() {
        useDatabase("discordlink");
        link("Alex", "Bob", "200000000000000002");
        // This restart changes no config, so the database settings written by useDatabase still
        // apply, and Alex's link must be read back from the database.
        restart(() -> {});
        String out = run("join Alex", "as Alex /discord link 200000000000000002");
        assertTrue(out.contains("Your account is already linked with a Discord account."), out);
    }

    @Test
    void anUnlinkedAccountIsFoundWithItsNewPlayerInFilesAndDatabase() {
        restart(() -> {
            // A cooldown of 0 lets Steve send several link requests in a row. Turning the database
            // off makes the first run use files.
            setConfig("config.yml", "verification cooldown", "0");
            setConfig("database.yml", "use database", "false");
        });
        // The same steps run first with files and then with the database, so both stores must give
        // the same answers.
        relinkUnlinkedAccounts();
        useDatabase("discordlink");
        relinkUnlinkedAccounts();
    }

    /** Steve's old accounts are not his, and Bob, linked to Notch after Steve, is found offline. */
    private static void relinkUnlinkedAccounts() {
        link("Steve", "Alice", "200000000000000001");
        run("as Steve /discord unlink", "wait 1");
        link("Steve", "Bob", "200000000000000002");
        // After Steve unlinks, Alice's old account is no longer reported as his.
        LinkTest.has(run("say Owen #general !minecraft Alice", "wait 1"), "Alice is not linked with a Minecraft account.");
        run("as Steve /discord unlink", "wait 1");
        link("Notch", "Bob", "200000000000000002");
        // Notch has quit, so Bob's link must be found for an offline player.
        LinkTest.has(run("quit Notch", "say Owen #general !minecraft Bob", "wait 1"), "\"Linked Account: \" = \"Notch\"");
    }

    @Test
    void rowsOfTheOldTablesMoveIntoDlLink() {
        useDatabase("discordlink", "CREATE TABLE DLAccounts (playerID CHAR(36), discordID CHAR(18))",
                "CREATE TABLE DLUnlinked (playerID CHAR(36))",
                "INSERT INTO DLAccounts VALUES ('" + STEVE + "', '200000000000000001'), ('00000000-0000-0000-0000-000000000003', '200000000000000002')",
                "INSERT INTO DLUnlinked VALUES ('00000000-0000-0000-0000-000000000002')");
        // The DLUnlinked player becomes a row with discordID 0 and linked 0, and each DLAccounts
        // row becomes linked 1. ORDER BY fixes the order of the list.
        assertEquals(List.of("00000000-0000-0000-0000-000000000002 0 0", "00000000-0000-0000-0000-000000000003 200000000000000002 1",
                STEVE + " 200000000000000001 1"), sql(ROW + " ORDER BY minecraftID"));
        // Only DL_Link is left, so the old tables are dropped once their rows have moved.
        assertEquals(List.of("DL_Link"), sql("SHOW TABLES"));
        // A player this server never saw is shown by his UUID.
        LinkTest.has(run("say Owen #general !minecraft Bob", "wait 1"), "\"Linked Account: \" = \"00000000-0000-0000-0000-000000000003\"");
    }

    @Test
    void theOldTablesStayWhenARowCannotBeWritten() {
        // A 19-digit Discord id is longer than DL_Link's discordID column.
        useDatabase("discordlink", "CREATE TABLE DLAccounts (playerID CHAR(36), discordID VARCHAR(20))",
                "CREATE TABLE DLUnlinked (playerID CHAR(36))",
                "INSERT INTO DLAccounts VALUES ('" + STEVE + "', '1000000000000000001')");
        // DLAccounts still holds its one row, so a failed write leaves the old tables in place.
        assertEquals(List.of("1"), sql("SELECT COUNT(*) FROM DLAccounts"));
    }

    @Test
    void aWrongPasswordIsReportedAndTheServerKeepsRunning() {
        // System.err is swapped for a buffer while the server starts. It is restored in finally
        // even if useDatabase throws, so later output prints normally.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            useDatabase("wrong");
        } finally {
            System.setErr(err);
        }
        // The driver's access-denied message reaches the error stream.
        assertTrue(printed.toString().contains("Access denied for user 'discordlink'"), printed.toString());
        // The server still answers commands. Since the database could not be used, Steve has no
        // link.
        assertTrue(run("join Steve", "as Steve /discord unlink").contains("Your account is not linked with Discord."));
    }

}
