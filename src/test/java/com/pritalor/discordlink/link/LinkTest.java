/*
 * Covers linking through the DM prompt. A player runs /discord link, the bot DMs the Discord user,
 * and a ✅ or ❌ reaction to that message, located by promptId in the printed output, decides the
 * link. The tests check what an accepted link does (messages, a firework, a broadcast, a
 * configured command, link files and API lookups), what a rejection does, that first-link commands
 * run only once, and that an unanswered prompt times out. promptId, has and STEVE are also used by
 * the other link tests.
 */
package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.DiscordLinkAPI;
import com.pritalor.discordlink.ServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * /discord link: the Discord user answers the ✅/❌ prompt the bot sends in a DM.
 */
class LinkTest extends ServerTest {

    /**
     * Steve's UUID, used to name his link file and to query the API.
     */
    static final UUID STEVE = UUID.fromString("5627dd98-e6be-3c21-b8a8-e92344183641");

    /** The id of the prompt the bot sent to the user in the printed text. */
    static String promptId(String out, String user) {
        // Matches a DM to the given user whose embed begins with "Hi" and captures the digits
        // after "id". The first match in the output is used.
        Matcher matcher = Pattern.compile("\\[bot -> DM " + user + "\\] \\(id (\\d+)\\) embed: \"Hi").matcher(out);
        // If no prompt was sent, the test fails and shows the whole output.
        assertTrue(matcher.find(), out);
        return matcher.group(1);
    }

    static void has(String out, String part) {
        assertTrue(out.contains(part), out);
    }

    @Test
    void acceptLinksWithTheEffectsAndTheApiAnswers() throws Exception {
        // The two leading spaces are part of the key passed to setConfig. With this channel set,
        // the test expects the link broadcast in #link-broadcast.
        restart(() -> setConfig("config.yml", "  Discord channel", "400000000000000002"));
        String out = run("join Steve", "as Steve /discord link 200000000000000001", "wait 1");
        assertTrue(out.contains("[Steve] Confirmation message sent to Alice."), out);
        out = run("react Alice " + promptId(out, "Alice") + " ✅", "wait 1");
        assertTrue(out.contains("Your account is now linked with Alice#1234."), out);
        assertTrue(out.contains("[Steve] ✔ Account linked with Alice."), out);
        assertTrue(out.contains("spawned FIREWORK"), out);
        assertTrue(out.contains("[bot -> #link-broadcast]") && out.contains("<@200000000000000001> is now linked with Steve."), out);
        assertTrue(out.contains("ran: give Steve diamond"), out);
        // The link is stored as a file named by the player's UUID, and _lookup.yml lists that
        // UUID.
        assertTrue(Files.readString(new File("plugins/DiscordLink/Data/Link/" + STEVE + ".yml").toPath()).contains("discordID: 200000000000000001"));
        assertTrue(Files.readString(new File("plugins/DiscordLink/Data/Link/_lookup.yml").toPath()).contains(STEVE.toString()));

        // The first lookup starts from the online player's UUID, the second from the Discord id.
        assertEquals(200000000000000001L, DiscordLinkAPI.getOnlinePlayerLink(STEVE).getDiscordId());
        assertEquals(STEVE, DiscordLinkAPI.getLink(200000000000000001L).get().getMinecraftId());
    }

    @Test
    void rejectEndsTheRequestAndFirstLinkCommandsRunOnTheFirstLinkOnly() {
        // A cooldown of 0 lets Alex request again right after the rejection.
        setConfig("config.yml", "verification cooldown", "0");
        run("/discordlink reload", "join Alex");
        String out = run("as Alex /discord link 200000000000000002", "wait 1");
        out = run("react Bob " + promptId(out, "Bob") + " ❌", "wait 1");
        assertTrue(out.contains("Account link cancelled."), out);
        assertFalse(out.contains("Account linked"), out);

        out = run("as Alex /discord link 200000000000000002", "wait 1");
        out = run("react Bob " + promptId(out, "Bob") + " ✅", "wait 1");
        // The first accepted link runs the configured give command.
        assertTrue(out.contains("ran: give Alex diamond"), out);

        run("as Alex /discord unlink", "wait 1");
        out = run("as Alex /discord link 200000000000000002", "wait 1");
        out = run("react Bob " + promptId(out, "Bob") + " ✅", "wait 1");
        assertTrue(out.contains("[Alex] ✔ Account linked with Bob."), out);
        // After an unlink and a second link, the give command does not run again.
        assertFalse(out.contains("give Alex"), out);
    }

    @Test
    void anUnansweredPromptEndsAfterTheTimeout() {
        // The timeout is reset to 120 at the end, so the short timeout does not carry over to
        // later tests.
        setConfig("config.yml", "verification timeout", "1");
        run("/discordlink reload", "join Notch");
        String out = run("as Notch /discord link 200000000000000004", "wait 1");
        String id = promptId(out, "Dave");
        // out accumulates output, so the deletion of the prompt and the late ✅ are both checked
        // against one text; the late reaction must link nothing.
        out += run("wait 1", "react Dave " + id + " ✅", "wait 1");
        has(out, "[bot deletes message " + id);
        assertFalse(out.contains("Account linked"), out);
        setConfig("config.yml", "verification timeout", "120");
        run("/discordlink reload");
    }

}
