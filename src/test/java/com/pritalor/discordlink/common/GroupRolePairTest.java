package com.pritalor.discordlink.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pritalor.discordlink.common.pair.GroupRolePair;
import com.pritalor.discordlink.common.sync.Server;

import org.junit.jupiter.api.Test;

/**
 * The arrow of a stored pair line in sync.yml decides which side drives the pair.
 */
class GroupRolePairTest {

    @Test
    void parseServerReadsTheArrowOfAStoredPair() {
        assertEquals(Server.MINECRAFT, GroupRolePair.parseServer("vip ==> 42"));
        assertEquals(Server.DISCORD, GroupRolePair.parseServer("vip <== 42"));
        // Both arrows: the Minecraft arrow is tested first.
        assertEquals(Server.MINECRAFT, GroupRolePair.parseServer("a <== b ==> c"));
        assertNull(GroupRolePair.parseServer("vip 42"));
    }

    @Test
    void equalPairsAreOneInAHashSet() {
        assertEquals(1, new java.util.HashSet<>(java.util.List.of(new GroupRolePair("vip", 42, Server.MINECRAFT),
                new GroupRolePair("vip", 42, Server.MINECRAFT))).size());
    }

}
