package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PermPluginLuckPermsTest extends PermPluginTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("LuckPerms", SYNC);
    }

    /**
     * LuckPerms knows offline players: a join sync whose player quit before its delay keeps off them.
     */
    @Test
    void aPlayerWhoQuitsRightAfterJoiningKeepsHisGroups() {
        run("role add Dave Member");
        linkSynced("Alex", "Dave", "200000000000000004");
        run("quit Alex", "join Alex", "quit Alex", "wait 3");
        has(run("group list Alex"), "Alex: member");
    }

}
