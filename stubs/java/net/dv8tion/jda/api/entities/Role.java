// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.awt.Color;
import java.util.EnumSet;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.Permission;

/**
 * A guild role. The world file gives the raw position (higher is above, @everyone is 0);
 * getPosition() is the role's index among the guild's roles from the bottom, -1 for @everyone,
 * as in JDA.
 */
public class Role implements IMentionable, IPermissionHolder, Comparable<Role> {

    public static final int DEFAULT_COLOR_RAW = 0x1FFFFFFF;

    private final Guild guild;
    private final long id;
    private final String name;
    private final int positionRaw;
    private final int colorRaw;
    private final long permissions;
    private final boolean managed;

    /** Stand-in: made by the world loader. colorRaw DEFAULT_COLOR_RAW means no colour. */
    public Role(Guild guild, long id, String name, int positionRaw, int colorRaw, long permissions, boolean managed) {
        this.guild = guild;
        this.id = id;
        this.name = name;
        this.positionRaw = positionRaw;
        this.colorRaw = colorRaw;
        this.permissions = permissions;
        this.managed = managed;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    public JDA getJDA() {
        return guild.getJDA();
    }

    public int getPosition() {
        if (isPublicRole()) {
            return -1;
        }
        int below = 0;
        for (Role other : guild.getRoles()) {
            if (!other.isPublicRole() && other.compareTo(this) < 0) {
                below++;
            }
        }
        return below;
    }

    public int getPositionRaw() {
        return positionRaw;
    }

    public Color getColor() {
        return colorRaw == DEFAULT_COLOR_RAW ? null : new Color(colorRaw);
    }

    public int getColorRaw() {
        return colorRaw;
    }

    public boolean isPublicRole() {
        return id == guild.getIdLong();
    }

    public boolean isManaged() {
        return managed;
    }

    public EnumSet<Permission> getPermissions() {
        return Permission.getPermissions(permissions);
    }

    public long getPermissionsRaw() {
        return permissions;
    }

    @Override
    public boolean hasPermission(Permission... permissions) {
        if ((this.permissions & Permission.ADMINISTRATOR.getRawValue()) != 0) {
            return true;
        }
        long wanted = Permission.getRaw(permissions);
        return (this.permissions & wanted) == wanted;
    }

    /** True when the given role is below this one. */
    public boolean canInteract(Role role) {
        return role.compareTo(this) < 0;
    }

    @Override
    public String getAsMention() {
        return isPublicRole() ? "@everyone" : "<@&" + getId() + ">";
    }

    /** Positive when this role is above the other. Equal raw positions: the older (lower id) is above. */
    @Override
    public int compareTo(Role other) {
        if (this == other) {
            return 0;
        }
        if (positionRaw != other.positionRaw) {
            return Integer.compare(positionRaw, other.positionRaw);
        }
        return Long.compare(other.id, id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Role && ((Role) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "R:" + name + "(" + getId() + ")";
    }
}
