/*
 * Runs console commands against a server started with SimplePerms and the SYNC pairs, and checks
 * the bot actions they print. The first test links Steve to Alice, then changes the vip group and
 * the Member role to see each pair follow, and quits, rejoins and stops to see the Online role
 * follow. The second checks that discordlink.nonick keeps the nickname and that Dave leaving
 * unlinks Alex at the next sync.
 */
package com.pritalor.discordlink.sync;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Out;
import standin.StandIn;

/**
 * Join and quit sync of linked players, pairs both ways, and players whose member left.
 */
class SyncManagerTest extends SyncServerTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("SimplePerms", SYNC);
    }

    @Test
    void linkedPlayerGetsRolesNickAndPairsBothWays() {
        has(linkSynced("Steve", "Alice", "200000000000000001"), "[bot adds role Verified to Alice]",
                "[bot adds role Online to Alice]", "[bot sets the nickname of Alice to \"Steve\"]", "[bot adds role VIP to Alice]");
        has(run("group list Steve"), "Steve: vip, member");

        has(run("group remove Steve vip", "wait 1"), "[bot removes role VIP from Alice]");
        has(run("group add Steve vip", "wait 1"), "[bot adds role VIP to Alice]");
        run("role remove Alice Member", "wait 1");
        // The trailing newline fails this if member still follows vip, so it proves that removing
        // the Member role took the group away.
        has(run("group list Steve"), "Steve: vip\n");
        run("role add Alice Member", "wait 1");
        has(run("group list Steve"), "Steve: vip, member");

        has(run("quit Steve", "wait 1"), "[bot removes role Online from Alice]");
        has(run("join Steve", "wait 3"), "[bot adds role Online to Alice]");

        // At stop the online role comes off the linked players still online.
        StandIn.stop();
        has(String.join("\n", Out.take()), "[bot removes role Online from Alice]");
        // Started again so the other test, in whichever order JUnit runs them, finds the server
        // up.
        StandIn.start();
    }

    @Test
    void noNickKeepsTheNicknameAndALeftMemberIsUnlinkedAtTheNextSync() {
        run("perm Alex discordlink.nonick", "role add Dave Member");
        String out = linkSynced("Alex", "Dave", "200000000000000004");
        has(out, "[bot adds role Verified to Dave]");
        assertFalse(out.contains("nickname of Dave"), out);
        has(run("group list Alex"), "Alex: member");

        run("leave Dave", "quit Alex", "join Alex", "wait 3");
        has(run("/discord @Alex"), "Alex is not linked");
        has(run("group list Alex"), "Alex: no groups");
    }

}
