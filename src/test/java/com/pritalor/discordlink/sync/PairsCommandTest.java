/*
 * Starts with SimplePerms and a sync.yml of eight pairs plus boost and badge groups. The tests
 * check the marks and paging of /discord pairs, the permission it needs, and the /discord bgroups
 * listing.
 */
package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /discord pairs marks what is missing or above the bot, seven pairs a page; /discord bgroups.
 */
class PairsCommandTest extends SyncServerTest {

    @BeforeAll
    static void startServer() throws IOException {
        // Eight pairs at seven a page give two pages, so the booster pair is the only one on page
        // 2.
        startWith("SimplePerms", "group-role pairs:\n- vip ==> 300000000000000004\n- member <== 300000000000000007\n"
                + "- ghost ==> 300000000000000004\n- vip ==> 399999999999999999\n- vip ==> 300000000000000001\n"
                + "- member <== 300000000000000001\n- vip ==> 300000000000000005\n- booster <== 300000000000000003\n"
                + "boost group: booster\nbadge groups:\n  1: badge1\n  3: nogroup\n");
    }

    @Test
    void pairsListMarksMissingAndTooHighAndPages() {
        // A group shown without brackets and the =/=> arrow mark something missing, and an unknown
        // role is shown by its id. The "\n" checks that the Discord-sourced Admin pair has no
        // star.
        has(run("/discord pairs"), "Group-Role Pairs: (Page 1/2)", "[vip] ==> (VIP)", "[member] <== (Member)",
                "ghost =/=> (VIP)", "[vip] =/=> 399999999999999999", "[vip] =/=> (Admin) *", "[member] <== (Admin)\n",
                "* Bot's role too low to manage this role");
        has(run("/discord pairs 2"), "(Page 2/2)", "[booster] <== (Server Booster)");
        has(run("join Alex", "as Alex /discord pairs"), "[Alex] You do not have permission");
    }

    @Test
    void bgroupsListsTheBoosterAndNineBadgeGroups() {
        // A badge group shown without brackets, such as nogroup, is unknown. A badge with no group
        // shows "-".
        has(run("/discord bgroups"), "Booster Groups:", "Booster - [booster]", "Badge 1 - [badge1]", "Badge 2 - -",
                "Badge 3 - nogroup", "Badge 9 - -");
    }

}
