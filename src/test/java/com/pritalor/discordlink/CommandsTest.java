/*
 * Checks the bot commands, /discordlink, tab completion and the placeholders on one server started
 * for the whole class, after one world user's name is given a space. Each test sends console lines
 * through run and asserts on the text the server printed, passing that text as the failure message
 * so a failed check shows the full output. Tests share that server, so a link made in one test is
 * still there in the others.
 */
package com.pritalor.discordlink;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The bot commands, /discordlink, tab completion and the placeholders.
 */
class CommandsTest extends ServerTest {

    /** Dave's name holds a space. */
    @BeforeAll
    static void startServer() throws IOException {
        // The world change has to come before startFresh, since useWorld only picks the world file
        // for the next start; if the exact "name: Dave," text is absent, replace leaves the world
        // unchanged.
        useWorld(world -> world.replace("name: Dave,", "name: Dave Dee,"));
        startFresh();
    }

    @Test
    void minecraftShowsTheLinkedPlayerOrTheRefusals() {
        String out = run("say Alice #general !minecraft");
        assertTrue(out.contains("Alice is not linked with a Minecraft account."), out);

        // Links the player with the user, so the same command that was just refused now shows the
        // linked account.
        link("Steve", "Alice", "200000000000000001");
        out = run("say Alice #general !minecraft");
        assertTrue(out.contains("field \"Linked Account: \" = \"Steve\""), out);

        // A member below the bot may only look themselves up, while a member above it may name any
        // user.
        out = run("say Alice #general !minecraft Bob");
        assertTrue(out.contains("Your role is too low for this command."), out);
        out = run("say Owen #general !minecraft Alice");
        assertTrue(out.contains("\"Steve\""), out);
        out = run("say Owen #general !minecraft Nobody");
        assertTrue(out.contains("User Nobody not found."), out);
        // The two-word name is found as one user, so every word after the command is read as a
        // single name.
        out = run("say Owen #general !minecraft Dave Dee");
        assertTrue(out.contains("Dave Dee is not linked with a Minecraft account."), out);

        // Three placeholder lines in one run call give one joined text; 6 and 7 are the online and
        // member counts that the /discord output also shows.
        out = run("papi Steve discordlink_discord-tag", "papi Steve discordlink_online", "papi Steve discordlink_members");
        assertTrue(out.contains("= Alice#1234") && out.contains("= 6") && out.contains("= 7"), out);
    }

    @Test
    void helpListsTheBotCommandsOfTheMember() {
        String out = run("say Owen #general !discordlink");
        assertTrue(out.contains("!minecraft [user]") && out.contains("!botmsg") && out.contains("!customverifymsg"), out);
        // A member below the bot gets only the plain !minecraft entry, without the [user] argument
        // or the admin commands.
        out = run("say Alice #general !discordlink");
        assertTrue(out.contains("!minecraft`") && !out.contains("!botmsg"), out);
    }

    @Test
    void botMsgPostsAsTheBotOnlyForMembersAboveIt() {
        // For a member above the bot, the command message is deleted and the text is posted in the
        // same channel.
        String out = run("say Owen #general !botmsg hello there");
        assertTrue(out.contains("[bot deletes message"), out);
        assertTrue(out.contains("[bot -> #general]") && out.contains(") hello there"), out);
        out = run("say Alice #general !botmsg hello");
        assertTrue(out.contains("Your role is too low for this command."), out);
        assertFalse(out.contains("[bot deletes message"), out);
    }

    @Test
    void discordLinkShowsHelpInfoAndReloads() {
        // Alex is made an operator so the admin subcommands are allowed; Steve, joined later
        // without op, is refused reload.
        run("join Alex", "op Alex");
        String out = run("as Alex /discordlink");
        assertTrue(out.contains("/discordlink info: get plugin information") && out.contains("/discordlink reload"), out);
        out = run("as Alex /discordlink info");
        assertTrue(out.contains("Discord Link connects") && out.contains("Author: quillfox") && out.contains("Version: 1.0.0"), out);

        // The edit goes to the file on disk, so /discord shows the new invite only after the
        // reload.
        setConfig("config.yml", "Invite", "https://discord.gg/changed");
        assertTrue(run("as Alex /discordlink reload").contains("[Alex] Reload complete."));
        assertTrue(run("/discord").contains("https://discord.gg/changed"));

        run("join Steve");
        out = run("as Steve /discordlink reload");
        assertTrue(out.contains("You do not have permission for this command."), out);
        assertFalse(out.contains("Reload complete."), out);
    }

    @Test
    void tabCompletesTheSubcommands() {
        run("join Steve");
        assertTrue(run("tab Steve /discord ").contains("link, unlink, @, pairs, bgroups, edit"));
        assertTrue(run("tab Steve /dlink c").contains("confirm"));
    }

}
