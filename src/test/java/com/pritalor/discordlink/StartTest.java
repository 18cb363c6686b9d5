/*
 * Checks the plugin's first start and starts that stop at an unknown bot, an offline bot or a
 * wrong guild ID while players can still join. Each failure test changes the config or the world
 * through restart, and restoreWorld then sets all three back and restarts, so no test's change
 * leaks into the next one.
 */
package com.pritalor.discordlink;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The plugin's first run, and a start that stops at a missing bot or guild while the server goes
 * on.
 */
class StartTest extends ServerTest {

    @AfterEach
    void restoreWorld() {
        // Clears the world property so the next start reads the default world, and resets both
        // config keys whether or not the test changed them.
        restart(() -> {
            System.clearProperty("standin.world");
            setConfig("config.yml", "Bot", "exampleBot");
            setConfig("config.yml", "Guild ID", "100000000000000000");
        });
    }

    @Test
    void firstRunWritesTheConfigsAndShowsTheInvite() {
        String start = run("join Steve");
        assertTrue(start.contains("BotBank detected") && start.contains("SimplePerms detected"), start);
        // These files exist only because startFresh deleted the plugins folder before the first
        // start.
        for (String name : new String[]{"config.yml", "database.yml", "advanced.yml", "Locale/en.yml", "Locale/pt.yml"}) {
            assertTrue(new File("plugins/DiscordLink", name).exists(), name);
        }
        // Locale.load writes every message into the chosen language file.
        assertTrue(read("plugins/DiscordLink/Locale/en.yml").contains("PLUGIN_RELOAD: Reload complete."));

        // A player gets the invite as a clickable Join action, while the console at the next step
        // gets the bare address with no open action.
        String player = run("as Steve /discord");
        assertTrue(player.contains("[Steve] Example Guild"), player);
        assertTrue(player.contains("6 online") && player.contains("7 members"), player);
        assertTrue(player.contains("[Join]<open: https://discordapp.com/invite/MyInvite>"), player);

        String console = run("/discord");
        assertTrue(console.contains("[console] https://discordapp.com/invite/MyInvite"), console);
        assertFalse(console.contains("<open:"), console);
    }

    @Test
    void unknownBotIsReported() {
        restart(() -> setConfig("config.yml", "Bot", "otherBot"));
        String out = run("join Steve");
        assertTrue(out.contains("Target bot otherBot was not found in BotBank's bots.yml."), out);
        assertTrue(out.contains("Steve joined the game"), out);
    }

    @Test
    void offlineBotIsReported() {
        String out = startWithWorld(world -> world.replace("online: true", "online: false"));
        assertTrue(out.contains("Target bot exampleBot is offline."), out);
    }

    @Test
    void wrongGuildIsReported() {
        // A guild ID that matches no guild stops the plugin's start, yet the join still succeeds.
        restart(() -> setConfig("config.yml", "Guild ID", "123"));
        String out = run("join Steve");
        assertTrue(out.contains("Invalid guild."), out);
        assertTrue(out.contains("Steve joined the game"), out);
    }

    /**
     * Restarts with the changed world in place and returns what the first join printed.
     */
    private static String startWithWorld(UnaryOperator<String> change) {
        restart(() -> useWorld(change));
        return run("join Steve");
    }

    private static String read(String path) {
        try {
            return Files.readString(new File(path).toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
