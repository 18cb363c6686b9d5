/*
 * Holds the sync settings, cached roles, group names and bot position that MenuUtil writes and
 * reads as one unit. It has no setters, and it stores the lists as given without copying them.
 */
package com.pritalor.discordlink.common.util;

import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.SyncSettings;

import java.util.List;

public class MenuData {

    private SyncSettings syncSettings;
    private List<CachedRole> cachedRoles;
    private List<String> groups;
    private int botPosition;

    public MenuData(SyncSettings syncSettings, List<CachedRole> cachedRoles, List<String> groups, int botPosition) {
        this.syncSettings = syncSettings;
        this.cachedRoles = cachedRoles;
        this.groups = groups;
        this.botPosition = botPosition;
    }

    public SyncSettings getSyncSettings() {
        return syncSettings;
    }

    public List<CachedRole> getCachedRoles() {
        return cachedRoles;
    }

    public List<String> getGroups() {
        return groups;
    }

    public int getBotPosition() {
        return botPosition;
    }
}
