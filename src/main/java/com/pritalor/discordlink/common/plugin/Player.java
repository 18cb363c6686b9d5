/*
 * A Sender that is also a player, with UUID, names and online state.
 */
package com.pritalor.discordlink.common.plugin;

import java.util.UUID;

public interface Player extends Sender {

    UUID getUniqueId();

    String getName();

    String getDisplayName();

    boolean isOnline();

}
