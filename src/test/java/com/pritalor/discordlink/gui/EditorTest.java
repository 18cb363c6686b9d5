/*
 * Drives the /discord edit inventory editor with scripted clicks and reads sync.yml from disk to
 * check what each page saved. Steve and Alex are joined once for the whole class, so every test
 * shares them, and each test closes its editor so that the next test can open one. The last test
 * checks that only one player may edit at a time, and that closing or quitting frees the editor
 * for the other player.
 */
package com.pritalor.discordlink.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritalor.discordlink.ServerTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * /discord edit driven by clicks, one test per page flow; each test closes its editor again.
 */
class EditorTest extends ServerTest {

    /**
     * Runs once before any test. Notch is not joined here and gets no permission, so the first
     * test can show a refusal.
     */
    @BeforeAll
    static void players() {
        run("join Steve", "join Alex", "perm Steve discordlink.edit", "perm Alex discordlink.edit");
    }

    /**
     * Reads the file again on each call, so an assertion always sees what the editor last wrote.
     */
    private static String syncFile() throws Exception {
        return Files.readString(new File("plugins/DiscordLink/Data/sync.yml").toPath());
    }

    @Test
    void rolePickersSetAndClearTheVerifiedAndOnlineRole() throws Exception {
        // A player without discordlink.edit is refused before any editor opens.
        assertTrue(run("join Notch", "as Notch /discord edit").contains("[Notch] You do not have permission"));
        assertTrue(run("as Steve /discord edit").contains("Steve opened \"Discord - Edit\""));
        // Clicking slot 10 and then slot 19 stores a role id; the second click on slot 10 clears
        // it, which sync.yml then holds as 0.
        run("click Steve 10", "click Steve 19");
        assertTrue(syncFile().contains("verified role: 300000000000000005"), syncFile());
        run("click Steve 10");
        assertTrue(syncFile().contains("verified role: 0"), syncFile());

        // Clicking slots 0 and then 12 opens the online role picker, as the printed title shows.
        assertTrue(run("click Steve 0", "click Steve 12").contains("Steve opened \"Online Role - Select\""));
        // The inventory is listed before the close, so slot 26 still shows the name of the role
        // that was just picked.
        String out = run("click Steve 20", "inv Steve", "close Steve");
        assertTrue(out.contains("[inv] 26 NAME_TAG \"Online\""), out);
        assertTrue(syncFile().contains("online role: 300000000000000006"), syncFile());
    }

    @Test
    void pairsPageAddsEditsFlipsScrollsAndRemovesAPair() throws Exception {
        run("as Steve /discord edit", "click Steve 14", "click Steve 10");
        // role VIP, group vip, then the arrow flips the pair to Discord as its source
        run("click Steve 10", "click Steve 13", "click Steve 28", "click Steve 11");
        // Before the arrow is clicked, the new pair runs from group vip to role VIP. This /discord
        // pairs call is sent from the console.
        assertTrue(run("/discord pairs").contains("[vip] ==> (VIP)"));
        run("click Steve 19");
        assertTrue(run("/discord pairs").contains("[vip] <== (VIP)"));
        // The stored line keeps the group, the arrow and the numeric role id, which is the form
        // GroupRolePair.parseServer reads.
        assertTrue(syncFile().contains("- vip <== 300000000000000004"), syncFile());

        // After slot 50, the page shows an add pane in slot 10 and an item named "+1".
        String out = run("click Steve 50", "inv Steve");
        assertTrue(out.contains("[inv] 10 LIME_STAINED_GLASS_PANE \"+\"") && out.contains("\"+1\""), out);
        run("click Steve 48", "click Steve 37", "close Steve");
        // After the last clicks and the close, sync.yml holds an empty pair list, so the pair was
        // removed.
        assertTrue(syncFile().contains("group-role pairs: []"), syncFile());
    }

    @Test
    void boostPageSetsTheBoostGroupAndEachBadgeGroup() throws Exception {
        run("as Steve /discord edit", "click Steve 16", "click Steve 9", "click Steve 13", "click Steve 0");
        // Slots 18 to 26 give nine passes, one per badge. Each pass sets a group and returns
        // through slot 0, so badge 1 and badge 9 both end up with badge1.
        for (int slot = 18; slot < 27; slot++) {
            run("click Steve " + slot, "click Steve 14", "click Steve 0");
        }
        String out = run("close Steve", "/discord bgroups");
        assertTrue(out.contains("Booster - [booster]") && out.contains("Badge 1 - [badge1]") && out.contains("Badge 9 - [badge1]"), out);
        assertTrue(syncFile().contains("boost group: booster"), syncFile());
    }

    @Test
    void aSecondEditorWaitsUntilTheFirstClosesOrQuits() {
        run("as Steve /discord edit", "click Steve 10");
        // Alex is refused while Steve's editor is open, and the message names the player who holds
        // it.
        assertTrue(run("as Alex /discord edit").contains("[Alex] Linked roles are being edited by Steve."));
        // the refused request must not add the roles to Steve's list a second time
        String out = run("click Steve 0", "click Steve 10", "inv Steve");
        // Slot 22 holds @everyone and slot 23 an empty pane, so Alex's refused request did not
        // lengthen the role list.
        assertTrue(out.contains("[inv] 22 NAME_TAG \"@everyone\"") && out.contains("[inv] 23 GRAY_STAINED_GLASS_PANE"), out);

        run("close Steve");
        // Once Steve closes, Alex may edit. Quitting frees the editor in the same way for Steve on
        // the next check.
        assertTrue(run("as Alex /discord edit").contains("Alex opened \"Discord - Edit\""));
        run("quit Alex");
        assertTrue(run("as Steve /discord edit").contains("Steve opened \"Discord - Edit\""));
        run("close Steve");
        // Alex is joined and given the permission again after his quit. With no editor open,
        // nothing may report "being edited".
        assertFalse(run("join Alex", "perm Alex discordlink.edit", "as Alex /discord edit").contains("being edited"));
        run("close Alex");
    }

}
