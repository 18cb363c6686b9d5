package com.pritalor.discordlink.sync;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import standin.StandIn;

/**
 * Starts the server with pairs in Data/sync.yml (VIP role from group vip, group member from the
 * Member role, Verified and Online roles, booster and badge groups) and links players as users do.
 */
abstract class SyncServerTest extends ServerTest {

    static final String SYNC = "verified role: 300000000000000005\n"
            + "online role: 300000000000000006\n"
            + "group-role pairs:\n- vip ==> 300000000000000004\n- member <== 300000000000000007\n"
            + "boost group: booster\n"
            + "badge groups:\n  1: badge1\n  2: badge2\n  3: badge3\n";

    /**
     * A fresh start with the permission plugin enabled in the world file and the given sync.yml.
     */
    static void startWith(String permPlugin, String sync) throws IOException {
        useWorld(world -> world.replace("plugins: [BotBank, SimplePerms,", "plugins: [BotBank, " + permPlugin + ",")
                .replace("groups: [default, vip,", "groups: [default, vip, member,"));
        deleteFolder(new File("plugins"));
        new File("plugins/DiscordLink/Data").mkdirs();
        Files.writeString(new File("plugins/DiscordLink/Data/sync.yml").toPath(), sync);
        StandIn.start();
    }

    /**
     * Links as ServerTest.link does, then waits for the sync; returns what was printed.
     */
    static String linkSynced(String player, String user, String userId) {
        return link(player, user, userId) + run("wait 2");
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), out);
        }
    }

}
