/*
 * Carries the result of a storage fetch as two maps from player UUID to Discord ID: entries stored
 * as numbers, and legacy tag entries resolved to IDs.
 */
package com.pritalor.discordlink.account.storage;

import java.util.Map;
import java.util.UUID;

public class AccountFileData {

    private Map<UUID, Long> current;
    private Map<UUID, Long> legacy;

    public AccountFileData(Map<UUID, Long> current, Map<UUID, Long> legacy) {
        this.current = current;
        this.legacy = legacy;
    }

    public Map<UUID, Long> getCurrent() {
        return current;
    }

    public Map<UUID, Long> getLegacy() {
        return legacy;
    }

}
