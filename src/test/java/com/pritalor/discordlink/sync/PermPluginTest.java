package com.pritalor.discordlink.sync;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The enabled permission plugin lists its groups in /discord pairs and carries a pair both ways.
 * One subclass per plugin, each starting it in the world file (a JVM per test class).
 */
abstract class PermPluginTest extends SyncServerTest {

    /**
     * Plugins whose group changes DiscordLink hears at once; the others are synced at the next join.
     */
    boolean hearsGroupChanges() {
        return true;
    }

    @Test
    void groupsListAndPairCarriesBothWays() {
        has(run("/discord pairs"), "[vip] ==> (VIP)", "[member] <== (Member)");
        has(linkSynced("Steve", "Alice", "200000000000000001"), "[bot adds role VIP to Alice]");
        String out = run("group remove Steve vip", "wait 1");
        if (!hearsGroupChanges()) {
            out += run("quit Steve", "join Steve", "wait 3");
        }
        has(out, "[bot removes role VIP from Alice]");
        run("role remove Alice Member", "wait 1");
        String groups = run("group list Steve");
        assertFalse(groups.contains("member"), groups);
    }

}
