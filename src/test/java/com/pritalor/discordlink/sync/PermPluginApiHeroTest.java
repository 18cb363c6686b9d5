/*
 * Runs the shared PermPluginTest checks with ApiHero, whose group changes are synced only at the
 * next join.
 */
package com.pritalor.discordlink.sync;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;

class PermPluginApiHeroTest extends PermPluginTest {

    @BeforeAll
    static void startServer() throws IOException {
        startWith("ApiHero", SYNC);
    }

    @Override
    boolean hearsGroupChanges() {
        return false;
    }

}
