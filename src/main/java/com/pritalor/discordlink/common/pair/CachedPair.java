/*
 * Tracks one group-to-role link's live state: whether the permission group exists, the cached
 * Discord role (if any) and which side is the source, and derives a PairLinkStatus from them. Each
 * setter takes the bot's current role position so the status is recomputed on every change.
 * botTooLow lets callers check the position rule separately from the cached status.
 */
package com.pritalor.discordlink.common.pair;

import com.pritalor.discordlink.common.sync.CachedRole;
import com.pritalor.discordlink.common.sync.Server;

public class CachedPair {

    private PairLinkStatus linkStatus;
    private boolean groupExists;
    private boolean roleExists;
    private CachedRole cachedRole;
    private Server source;

    /**
     * Starts with no group, no role and MINECRAFT as source, so the status is DISCONNECTED until a
     * setter recomputes it.
     */
    public CachedPair() {
        this.groupExists = false;
        this.roleExists = false;
        this.cachedRole = null;
        this.source = Server.MINECRAFT;
        this.linkStatus = PairLinkStatus.DISCONNECTED;
    }

    public CachedPair(boolean groupExists, CachedRole cachedRole, int botPosition, Server source) {
        this.groupExists = groupExists;
        this.cachedRole = cachedRole;
        // roleExists always mirrors whether cachedRole is non-null; setRole keeps this in sync
        // too.
        this.roleExists = (cachedRole != null);
        this.source = source;
        calculateLinkStatus(botPosition);
    }

    public boolean isGroupExists() {
        return groupExists;
    }

    public boolean isRoleExists() {
        return roleExists;
    }

    public void setGroupExists(boolean groupExists, int botPosition) {
        this.groupExists = groupExists;
        calculateLinkStatus(botPosition);
    }

    public void setRole(CachedRole cachedRole, int botPosition) {
        this.cachedRole = cachedRole;
        this.roleExists = (cachedRole != null);
        calculateLinkStatus(botPosition);
    }

    public void setSource(Server source, int botPosition) {
        this.source = source;
        calculateLinkStatus(botPosition);
    }

    public CachedRole getCachedRole() {
        return cachedRole;
    }

    /**
     * True when the role sits at or above the bot, e.g. bot 5 and role 5 gives true, bot 5 and
     * role 3 gives false; a null role gives false.
     */
    public boolean botTooLow(int botPosition) {
        return (cachedRole != null && botPosition <= cachedRole.getPosition());
    }

    public PairLinkStatus getLinkStatus() {
        return linkStatus;
    }

    /**
     * CONNECTED needs a role, an existing group, and either the role below the bot or DISCORD as
     * source. Bot 5, role 3, group present gives CONNECTED; role 5 with source MINECRAFT gives
     * DISCONNECTED, while role 5 with source DISCORD gives CONNECTED.
     */
    private void calculateLinkStatus(int botPosition) {
        this.linkStatus = ((cachedRole != null && (cachedRole.getPosition() < botPosition || this.source == Server.DISCORD)) && groupExists)
                ? PairLinkStatus.CONNECTED : PairLinkStatus.DISCONNECTED;
    }

}
