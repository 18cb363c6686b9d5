package com.pritalor.discordlink.account.storage;

import java.util.Map;
import java.util.UUID;

/**
 * Flat-file backend: fetch reads every stored link, and store writes the given UUID-to-Discord-ID
 * map and answers false when the file could not be written.
 */
public interface IBankStorage {

    public AccountFileData fetch();

    public boolean store(Map<UUID, Long> playerIDToDiscordID);

}
