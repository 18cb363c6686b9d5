/*
 * Starts a fresh server whose world file no longer lists BotBank as a plugin, then checks that a
 * join both reports the missing BotBank and still lets the player in.
 */
package com.pritalor.discordlink;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Without BotBank the start ends after the configs, and the server goes on.
 */
class StartWithoutBotBankTest extends ServerTest {

    @BeforeAll
    static void startServer() throws IOException {
        // String.replace only matches when BotBank is listed first and followed by ", "; in any
        // other layout the world text is left as it was.
        useWorld(world -> world.replace("plugins: [BotBank, ", "plugins: ["));
        startFresh();
    }

    @Test
    void missingBotBankIsReported() {
        String out = run("join Steve");
        assertTrue(out.contains("Bot Bank not found."), out);
        assertTrue(out.contains("Steve joined the game"), out);
    }

}
