/*
 * Contract for resolving a player Profile from a UUID or from a name.
 */
package com.pritalor.discordlink.util.player;

import java.util.UUID;

public interface ICachedFetcher {

    Profile getCached(UUID id);
    Profile getCached(String name);

}
