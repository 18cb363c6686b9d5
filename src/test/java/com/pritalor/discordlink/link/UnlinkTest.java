/*
 * Writes sync.yml with a verified role and an online role, then links Steve to Dave and restarts
 * to check that Steve's link is read back when he joins. Unlinking then resets Dave's nickname,
 * removes both roles, and a second unlink is refused.
 */
package com.pritalor.discordlink.link;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * /discord unlink, and links read back after a restart.
 */
class UnlinkTest extends ServerTest {

    @Test
    void linkSurvivesARestartAndUnlinkTakesTheRolesAndNicknameBack() throws Exception {
        restart(() -> {
            try {
                // writeString replaces the whole file, so these two roles are the only content of
                // sync.yml.
                Files.writeString(new File("plugins/DiscordLink/Data/sync.yml").toPath(), "verified role: 300000000000000005\nonline role: 300000000000000006\n");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String out = run("join Steve", "as Steve /discord link 200000000000000004", "wait 1");
        out = run("react Dave " + LinkTest.promptId(out, "Dave") + " ✅", "wait 1");
        assertTrue(out.contains("[bot adds role Verified to Dave]"), out);

        restart(() -> { });
        // After the restart, the link can only come from what was stored before it.
        out = run("join Steve", "wait 3", "as Steve /discord @");
        assertTrue(out.contains("[Steve] You are linked with Steve."), out);

        out = run("as Steve /discord unlink", "wait 1");
        assertTrue(out.contains("[bot sets the nickname of Dave to \"Dave\"]"), out);
        assertTrue(out.contains("[bot removes role Verified from Dave]"), out);
        assertTrue(out.contains("[bot removes role Online from Dave]"), out);
        assertTrue(out.contains("[Steve] Account unlinked."), out);
        // Once the link is gone, a repeated unlink reports that no link exists.
        LinkTest.has(run("as Steve /discord unlink"), "[Steve] Your account is not linked with Discord.");
    }

}
