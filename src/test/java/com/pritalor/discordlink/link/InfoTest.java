/*
 * Links Steve with Alice's Discord id by accepting the DM prompt, then checks each form of
 * /discord @ for a player, for another player and for the console, and the help shown for an
 * unknown subcommand.
 */
package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import org.junit.jupiter.api.Test;

/**
 * /discord @: your own link, someone else's (with discordlink.check), and help for anything else.
 */
class InfoTest extends ServerTest {

    @Test
    void atShowsLinksAndAnythingElseShowsHelp() {
        String out = run("join Steve", "join Alex", "as Steve /discord link 200000000000000001", "wait 1");
        // A ✅ reaction to the prompt that promptId finds in the output completes the link.
        run("react Alice " + LinkTest.promptId(out, "Alice") + " ✅", "wait 1");

        LinkTest.has(run("as Steve /discord @"), "[Steve] You are linked with Steve.");
        LinkTest.has(run("as Alex /discord @me"), "[Alex] You are not linked with a Discord account.");
        // Looking up another player needs discordlink.check, which Alex is given on the next line.
        LinkTest.has(run("as Alex /discord @Steve"), "[Alex] You do not have permission for this command.");
        run("perm Alex discordlink.check");
        LinkTest.has(run("as Alex /discord @Steve"), "[Alex] Steve is linked with Steve.");
        // The name Alex typed comes back lower-cased in the message.
        LinkTest.has(run("as Alex /discord @Nobody"), "[Alex] Player nobody not found.");
        LinkTest.has(run("/discord @"), "[console] Format is /discord @[player]");

        out = run("as Alex /discord anything");
        assertTrue(out.contains("[Alex] /discord unlink: unlink account"), out);
        // The help Alex sees leaves out /discord pairs, while the console's help lists it.
        assertTrue(!out.contains("/discord pairs"), out);
        LinkTest.has(run("/discord anything"), "/discord pairs (page): list group-role pairs");
    }

}
