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
        run("react Alice " + LinkTest.promptId(out, "Alice") + " ✅", "wait 1");

        assertTrue(run("as Steve /discord @").contains("[Steve] You are linked with Steve."));
        assertTrue(run("as Alex /discord @me").contains("[Alex] You are not linked with a Discord account."));
        assertTrue(run("as Alex /discord @Steve").contains("[Alex] You do not have permission for this command."));
        run("perm Alex discordlink.check");
        assertTrue(run("as Alex /discord @Steve").contains("[Alex] Steve is linked with Steve."));
        assertTrue(run("as Alex /discord @Nobody").contains("[Alex] Player nobody not found."));
        assertTrue(run("/discord @").contains("[console] Format is /discord @[player]"));

        out = run("as Alex /discord anything");
        assertTrue(out.contains("[Alex] /discord unlink: unlink account"), out);
        assertTrue(!out.contains("/discord pairs"), out);
        assertTrue(run("/discord anything").contains("/discord pairs (page): list group-role pairs"));
    }

}
