package com.pritalor.discordlink.account.storage;

import java.util.Map;
import java.util.UUID;

/**
 * Flat-file backend: fetch reads every stored link, and store writes the given UUID-to-Discord-ID
 * map.
 */
public interface IBankStorage {

    public AccountFileData fetch();

    public void store(Map<UUID, Long> playerIDToDiscordID);

}
