/*
 * Starts with SimplePerms and SYNC, sets both boost command lists and reloads. A boost by a linked
 * user must run both lists and add the booster and badge groups.
 */
package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A boost runs the boost commands of config.yml and gives the boost group and the badge group.
 */
class BoostTest extends SyncServerTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("SimplePerms", SYNC);
        // The list for anyone fills in %discord-name%, while the list for a linked user fills in
        // %player%.
        setConfig("config.yml", "Commands on Server Boost (anyone)", "['say %discord-name% boosted']");
        setConfig("config.yml", "Commands on Server Boost (linked user)", "['give %player% diamond_block']");
        run("/discordlink reload");
    }

    @Test
    void boostRunsCommandsAndGivesBoostAndBadgeGroups() {
        linkSynced("Steve", "Alice", "200000000000000001");
        has(run("boost Alice", "wait 1"), "ran: say Alice boosted", "ran: give Steve diamond_block");
        has(run("group list Steve"), "Steve: vip, member, booster, badge1");
    }

    @Test
    void aBoosterOfAHundredDaysGetsTheThirdBadgeGroupOnly() {
        // The badge1 group added by hand is gone after the sync, leaving only the badge group for
        // tier 3.
        run("group add Alex badge1");
        linkSynced("Alex", "Bob", "200000000000000002");
        has(run("group list Alex"), "Alex: booster, badge3");
    }

}
