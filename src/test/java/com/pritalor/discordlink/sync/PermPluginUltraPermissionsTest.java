/*
 * Runs the shared PermPluginTest checks with UltraPermissions, whose group changes are synced only
 * when the player next joins.
 */
package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;

class PermPluginUltraPermissionsTest extends PermPluginTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("UltraPermissions", SYNC);
    }

    @Override
    boolean hearsGroupChanges() {
        return false;
    }

}
