/*
 * Runs the shared PermPluginTest checks on a server started with SimplePerms and SYNC.
 */
package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;

class PermPluginSimplePermsTest extends PermPluginTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("SimplePerms", SYNC);
    }

}
