// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api;

import java.util.Collection;
import java.util.EnumSet;

/** Discord permissions, with Discord's bit offsets; only the ones this project touches. */
public enum Permission {
    ADMINISTRATOR(3, "Administrator"),
    MANAGE_CHANNEL(4, "Manage Channels"),
    MESSAGE_ADD_REACTION(6, "Add Reactions"),
    VIEW_CHANNEL(10, "Read Text Channels & See Voice Channels"),
    MESSAGE_READ(10, "Read Messages"),
    MESSAGE_WRITE(11, "Send Messages"),
    MESSAGE_MANAGE(13, "Manage Messages"),
    MESSAGE_EMBED_LINKS(14, "Embed Links"),
    MESSAGE_ATTACH_FILES(15, "Attach Files"),
    MESSAGE_HISTORY(16, "Read History"),
    NICKNAME_CHANGE(26, "Change Nickname"),
    NICKNAME_MANAGE(27, "Manage Nicknames"),
    MANAGE_ROLES(28, "Manage Roles");

    private final int offset;
    private final String name;

    Permission(int offset, String name) {
        this.offset = offset;
        this.name = name;
    }

    public int getOffset() {
        return offset;
    }

    public long getRawValue() {
        return 1L << offset;
    }

    public String getName() {
        return name;
    }

    public static long getRaw(Permission... permissions) {
        long raw = 0;
        for (Permission permission : permissions) {
            // A null entry throws NullPointerException here; JDA skips null entries.
            raw |= permission.getRawValue();
        }
        return raw;
    }

    public static long getRaw(Collection<Permission> permissions) {
        // A null collection gives 0 here, where JDA throws IllegalArgumentException.
        return permissions == null ? 0 : getRaw(permissions.toArray(new Permission[0]));
    }

    public static EnumSet<Permission> getPermissions(long raw) {
        EnumSet<Permission> set = EnumSet.noneOf(Permission.class);
        for (Permission permission : values()) {
            if ((raw & permission.getRawValue()) != 0) {
                set.add(permission);
            }
        }
        return set;
    }
}
