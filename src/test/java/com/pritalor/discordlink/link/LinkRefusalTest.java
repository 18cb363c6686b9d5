/*
 * Checks the message /discord link gives for each refusal: a missing or malformed argument, an
 * unknown id or tag, a user outside the guild, a missing permission, an account already linked on
 * either side, and the cooldown. It then turns reaction linking on, where the command prints
 * nothing, and back off, where customverifymsg sends nothing.
 */
package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import org.junit.jupiter.api.Test;

/**
 * Each refusal of /discord link says why, and with reaction linking on the command does nothing
 * (off, customverifymsg does nothing).
 */
class LinkRefusalTest extends ServerTest {

    @Test
    void badInputIsRefused() {
        run("join Steve");
        // With no argument the format line asks for a tag. A non-numeric argument gets the id form
        // instead.
        LinkTest.has(run("as Steve /discord link"), "[Steve] Format is /discord link [discord-tag]");
        LinkTest.has(run("as Steve /discord link abc"), "[Steve] Format is /discord link [discord-id]");
        LinkTest.has(run("as Steve /discord link 123"), "[Steve] There is not a user with that ID.");
        LinkTest.has(run("as Steve /discord link Nobody#0000"), "[Steve] User Nobody#0000 not found.");
        LinkTest.has(run("as Steve /discord link Eve#7777"), "[Steve] User must be a member of the linked guild.");
        // The permission is set to false for one check and then restored, so Steve can link again.
        run("perm Steve discordlink.link false");
        LinkTest.has(run("as Steve /discord link 200000000000000001"), "[Steve] You do not have permission for this command.");
        run("perm Steve discordlink.link true");
    }

    @Test
    void linkedSidesAndTheCooldownAreRefused() {
        run("join Alex", "join Steve");
        String out = run("as Alex /discord link Dave#3456", "wait 1");
        // Alex is linked to Dave through the prompt, which leaves both sides taken for the checks
        // that follow.
        run("react Dave " + LinkTest.promptId(out, "Dave") + " ✅", "wait 1");

        LinkTest.has(run("as Alex /discord link 200000000000000001"), "[Alex] Your account is already linked with a Discord account.");
        LinkTest.has(run("as Steve /discord link Dave#3456", "wait 1"), "[Steve] Dave#3456 is already linked with a Minecraft account.");
        // This request starts the cooldown, so the same request right after it is refused.
        run("as Steve /discord link 200000000000000002", "wait 1");
        LinkTest.has(run("as Steve /discord link 200000000000000002"), "[Steve] Please wait before sending another link request.");
    }

    @Test
    void reactionLinkingTurnsTheCommandOff() {
        setConfig("config.yml", "Reaction linking", "true");
        run("/discordlink reload", "join Steve");
        // With reaction linking on, neither command prints anything besides the server's own
        // command log lines, which replaceAll strips out.
        assertEquals("", run("as Steve /discord link 200000000000000003", "as Steve /discord unlink", "wait 1")
                .replaceAll("\\[server\\] Steve issued server command: .*\n", ""));
        setConfig("config.yml", "Reaction linking", "false");
        run("/discordlink reload");
        // Off, it turns customverifymsg off: no prompt, and no reactions would reach it.
        assertFalse(run("say Owen #verify !customverifymsg", "wait 1").contains("[bot ->"));
    }

}
