/*
 * Declares the pair of operations for reading and writing per-player nickname modes keyed by UUID,
 * which the Bungee and Spigot flat-file classes implement.
 */
package com.pritalor.discordlink.nickname.storage;

import com.pritalor.discordlink.nickname.NicknameMode;

import java.util.Map;
import java.util.UUID;

public interface INickFlatFile {

    Map<UUID, NicknameMode> fetch();
    void store(Map<UUID, NicknameMode> playerToData);

}
