// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api;

/** A member's presence. */
public enum OnlineStatus {
    ONLINE("online"),
    IDLE("idle"),
    DO_NOT_DISTURB("dnd"),
    INVISIBLE("invisible"),
    OFFLINE("offline"),
    UNKNOWN("");

    private final String key;

    OnlineStatus(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** By key ("online", "idle", "dnd", "invisible", "offline"); UNKNOWN otherwise. */
    public static OnlineStatus fromKey(String key) {
        for (OnlineStatus status : values()) {
            if (status.key.equalsIgnoreCase(key)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
