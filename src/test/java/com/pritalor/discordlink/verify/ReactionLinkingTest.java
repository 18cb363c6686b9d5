/*
 * Tests linking by reaction on one shared verify message, whose id the first test stores in
 * verifyId for the rest, which is why the order annotations matter. customVerifyMessage makes
 * Owen's message the verify message and checks it survives a restart. Alice then links to Steve
 * through DM prompts and a confirm, Bob's request is denied, a repeated reaction inside the
 * cooldown is ignored, and Alice unlinks through a second prompt.
 */
package com.pritalor.discordlink.verify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * With `Reaction linking: true`: the verify message is set with customverifymsg, then users link
 * and unlink by reacting on it. The tests run in order on the same verify message.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReactionLinkingTest extends ServerTest {

    /**
     * Null until customVerifyMessage sets it; every later test builds its react commands on it.
     */
    private static String verifyId;

    @BeforeAll
    static void enableReactionLinking() {
        restart(() -> {
            setConfig("config.yml", "Reaction linking", "true");
            setConfig("config.yml", "verification cooldown", "0");
        });
        // Only Steve is online at first; Alex stays offline until reactLinkAndConfirm joins him,
        // which is why "dm Alice Alex" is refused there.
        run("join Steve");
    }

    /**
     * The id of the message printed on the last line that contains the given text.
     */
    private static String id(String out, String lineText) {
        String found = null;
        for (String line : out.split("\n")) {
            // Lines are read in order and a later match overwrites an earlier one; with no
            // matching line the result is null. For "[Owen -> #verify] Link here (id 42)" and
            // lineText "[Owen -> #verify]" it gives "42".
            Matcher matcher = Pattern.compile("\\(id (\\d+)\\)").matcher(line);
            if (line.contains(lineText) && matcher.find()) {
                found = matcher.group(1);
            }
        }
        return found;
    }

    private static int count(String out, String text) {
        // The limit -1 keeps trailing empty pieces, so a match at the very end still counts: "a x
        // a" split on "a" gives three pieces, hence 2. Pattern.quote makes the text literal,
        // brackets and backslashes included.
        return out.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    @Order(1)
    void customVerifyMessage() throws IOException {
        String out = run("say Alice #verify !customverifymsg");
        assertTrue(out.contains("Your role is too low"), out);

        out = run("say Owen #verify !customverifymsg", "say Owen #verify Link here");
        assertTrue(out.contains("Reactions are valid for 20 seconds."), out);
        // Owen's "Link here" becomes the verify message, and his two reactions on it set the link
        // and unlink emotes.
        verifyId = id(out, "[Owen -> #verify]");
        out = run("react Owen " + verifyId + " ✅", "react Owen " + verifyId + " :unlink:");
        assertTrue(out.contains("verify message set"), out);
        assertTrue(out.contains("[bot reacts ✅ on " + verifyId + "]"), out);
        assertTrue(out.contains("[bot reacts :unlink: on " + verifyId + "]"), out);
        String file = Files.readString(Path.of("plugins/DiscordLink/Data/verify-message.yml"));
        assertTrue(file.contains("message id: " + verifyId) && file.contains("unlink emote id: 500000000000000002l"), file);

        // After a restart the bot puts its two reactions back on the stored message.
        restart(() -> { });
        out = run("join Steve");
        assertTrue(out.contains("[bot clears the reactions on " + verifyId + "]"), out);
        assertTrue(out.contains("[bot reacts ✅ on " + verifyId + "]") && out.contains("[bot reacts :unlink: on " + verifyId + "]"), out);
    }

    @Test
    @Order(2)
    void reactLinkAndConfirm() {
        String out = run("react Alice " + verifyId + " ✅");
        assertTrue(out.contains("[bot -> DM Alice]") && out.contains("What is your Minecraft username?"), out);

        // An unknown name, then an offline one: each is refused and asked again.
        out = run("dm Alice Nobody", "dm Alice Alex");
        // Each wrong name gets its own refusal and prompt, so two in all.
        assertEquals(2, count(out, "not found.\\n\\nPlease provide a valid Minecraft username:"), out);

        out = run("dm Alice Steve");
        assertTrue(out.contains("[Steve] [Confirm]<click: /dlink confirm> [Deny]<click: /dlink deny>"), out);
        // A second request of Alice's, confirmed after her link, is refused with her tag.
        run("join Alex", "wait 5", "react Alice " + verifyId + " ✅", "dm Alice Alex");
        // Steve's first confirm links Alice, his second finds nothing pending, and Alex's confirm
        // of Alice's later request is refused since she is now linked; the wait 5 before it let
        // Alice react again after her cooldown.
        out = run("as Steve /dlink confirm", "as Steve /dlink confirm", "as Alex /dlink confirm", "/discord @Steve");
        assertTrue(out.contains("[Steve] ✔ Account linked with Alice."), out);
        assertTrue(out.contains("[Alex] Alice#1234 is already linked with a Minecraft account."), out);
        assertTrue(out.contains("[Steve] No pending link requests."), out);
        assertTrue(out.contains("Steve is linked with"), out);
    }

    @Test
    @Order(3)
    void denyAndFormat() {
        run("react Bob " + verifyId + " ✅");
        String out = run("dm Bob Steve");
        assertTrue(out.contains("Steve is already linked with a Discord account."), out);
        // Deny cancels the request, so the following confirm finds none pending, and yes is not an
        // accepted choice.
        out = run("dm Bob Alex", "as Alex /dlink deny", "as Alex /dlink confirm", "as Alex /dlink yes");
        assertTrue(out.contains("[Alex] Account link cancelled."), out);
        assertTrue(out.contains("[Alex] No pending link requests."), out);
        assertTrue(out.contains("[Alex] Format is /dlink confirm|deny"), out);
    }

    @Test
    @Order(4)
    void secondReactionWithinCooldownDoesNothing() {
        String out = run("react Dave " + verifyId + " ✅", "react Dave " + verifyId + " ✅");
        assertEquals(1, count(out, "What is your Minecraft username?"), out);
    }

    @Test
    @Order(5)
    void reactUnlink() {
        // Alice's reaction cooldown from the link test runs 5 seconds.
        String out = run("wait 5", "react Alice " + verifyId + " :unlink:");
        // The unlink reaction posts a confirmation prompt; its id is read from the output because
        // the bot puts ✅ on it and Alice's ✅ there confirms.
        String promptId = id(out, "Are you sure you want to unlink your account?");
        assertTrue(out.contains("[bot reacts ✅ on " + promptId + "]"), out);
        out = run("react Alice " + promptId + " ✅", "/discord @Steve");
        assertTrue(out.contains("Account unlinked!"), out);
        assertFalse(out.contains("Steve is linked with"), out);
    }

}
