package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import org.junit.jupiter.api.Test;

/**
 * Each refusal of /discord link says why, and with reaction linking on the command does nothing.
 */
class LinkRefusalTest extends ServerTest {

    @Test
    void badInputIsRefused() {
        run("join Steve");
        assertTrue(run("as Steve /discord link").contains("[Steve] Format is /discord link [discord-tag]"));
        assertTrue(run("as Steve /discord link abc").contains("[Steve] Format is /discord link [discord-id]"));
        assertTrue(run("as Steve /discord link 123").contains("[Steve] There is not a user with that ID."));
        assertTrue(run("as Steve /discord link Nobody#0000").contains("[Steve] User Nobody#0000 not found."));
        run("perm Steve discordlink.link false");
        assertTrue(run("as Steve /discord link 200000000000000001").contains("[Steve] You do not have permission for this command."));
        run("perm Steve discordlink.link true");
    }

    @Test
    void linkedSidesAndTheCooldownAreRefused() {
        run("join Alex", "join Steve");
        String out = run("as Alex /discord link Dave#3456", "wait 1");
        run("react Dave " + LinkTest.promptId(out, "Dave") + " ✅", "wait 1");

        assertTrue(run("as Alex /discord link 200000000000000001").contains("[Alex] Your account is already linked with a Discord account."));
        assertTrue(run("as Steve /discord link Dave#3456", "wait 1").contains("[Steve] Dave#3456 is already linked with a Minecraft account."));
        run("as Steve /discord link 200000000000000002", "wait 1");
        assertTrue(run("as Steve /discord link 200000000000000002").contains("[Steve] Please wait before sending another link request. (3"));
    }

    @Test
    void reactionLinkingTurnsTheCommandOff() {
        setConfig("config.yml", "Reaction linking", "true");
        run("/discordlink reload", "join Steve");
        assertEquals("", run("as Steve /discord link 200000000000000003", "as Steve /discord unlink", "wait 1")
                .replaceAll("\\[server\\] Steve issued server command: .*\n", ""));
        setConfig("config.yml", "Reaction linking", "false");
        run("/discordlink reload");
    }

}
