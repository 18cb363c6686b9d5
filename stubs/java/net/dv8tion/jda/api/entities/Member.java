// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.awt.Color;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.requests.restaction.AuditableRestAction;

/** A user's membership of the guild: nickname, roles, boost time. */
public class Member implements IMentionable, IPermissionHolder {

    private final Guild guild;
    private final User user;
    private volatile String nickname;
    private volatile OffsetDateTime timeBoosted;
    private final OnlineStatus onlineStatus;
    private final List<Role> roles = new CopyOnWriteArrayList<>();

    /** Stand-in: made by the world loader. */
    public Member(Guild guild, User user, String nickname, OffsetDateTime timeBoosted, OnlineStatus onlineStatus) {
        this.guild = guild;
        this.user = user;
        this.nickname = nickname;
        this.timeBoosted = timeBoosted;
        this.onlineStatus = onlineStatus;
    }

    @Override
    public long getIdLong() {
        return user.getIdLong();
    }

    public User getUser() {
        return user;
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    public JDA getJDA() {
        return guild.getJDA();
    }

    public String getNickname() {
        return nickname;
    }

    public String getEffectiveName() {
        return nickname != null ? nickname : user.getName();
    }

    /** The member's roles, highest first, without @everyone. */
    public List<Role> getRoles() {
        List<Role> sorted = new ArrayList<>(roles);
        sorted.sort(Collections.reverseOrder());
        return Collections.unmodifiableList(sorted);
    }

    /** Colour of the highest role that has one, or null. */
    public Color getColor() {
        for (Role role : getRoles()) {
            if (role.getColorRaw() != Role.DEFAULT_COLOR_RAW) {
                return role.getColor();
            }
        }
        return null;
    }

    public int getColorRaw() {
        Color color = getColor();
        return color == null ? Role.DEFAULT_COLOR_RAW : color.getRGB() & 0xFFFFFF;
    }

    /** When the member started boosting the guild, or null if not boosting. */
    public OffsetDateTime getTimeBoosted() {
        return timeBoosted;
    }

    public OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    public boolean isOwner() {
        return guild.getOwnerIdLong() == getIdLong();
    }

    public EnumSet<Permission> getPermissions() {
        if (isOwner() || hasPermission(Permission.ADMINISTRATOR)) {
            return EnumSet.allOf(Permission.class);
        }
        long raw = guild.getPublicRole().getPermissionsRaw();
        for (Role role : roles) {
            raw |= role.getPermissionsRaw();
        }
        return Permission.getPermissions(raw);
    }

    @Override
    public boolean hasPermission(Permission... permissions) {
        if (isOwner() || guild.getPublicRole().hasPermission(permissions)) {
            return true;
        }
        long raw = guild.getPublicRole().getPermissionsRaw();
        for (Role role : roles) {
            if (role.hasPermission(Permission.ADMINISTRATOR)) {
                return true;
            }
            raw |= role.getPermissionsRaw();
        }
        long wanted = Permission.getRaw(permissions);
        return (raw & wanted) == wanted;
    }

    /** True when this member may change the other: owner, or highest role above the other's. */
    public boolean canInteract(Member member) {
        // Unlike JDA, this stub does not check that both members belong to the same guild, where
        // JDA throws IllegalArgumentException. Here, members of different guilds are compared by
        // their top roles all the same.
        if (isOwner()) {
            return true;
        }
        if (member.isOwner()) {
            return false;
        }
        List<Role> mine = getRoles();
        List<Role> theirs = member.getRoles();
        return !mine.isEmpty() && (theirs.isEmpty() || mine.get(0).canInteract(theirs.get(0)));
    }

    /** True when this member may give or take the role: owner, or highest role above it. */
    public boolean canInteract(Role role) {
        // As with the member overload, there is no check that the role belongs to this member's
        // guild, where JDA throws IllegalArgumentException.
        if (isOwner()) {
            return true;
        }
        List<Role> mine = getRoles();
        return !mine.isEmpty() && mine.get(0).canInteract(role);
    }

    public AuditableRestAction<Void> modifyNickname(String nickname) {
        return guild.modifyNickname(this, nickname);
    }

    @Override
    public String getAsMention() {
        return (nickname == null ? "<@" : "<@!") + user.getId() + ">";
    }

    // ~~~~~~~~~~~~~ stand-in: changed by the in-memory Discord (on its REST thread) ~~~~~~~~~~~~~

    public boolean standinAddRole(Role role) {
        return !roles.contains(role) && roles.add(role);
    }

    public boolean standinRemoveRole(Role role) {
        return roles.remove(role);
    }

    public void standinSetNickname(String nickname) {
        this.nickname = nickname;
    }

    public void standinSetTimeBoosted(OffsetDateTime timeBoosted) {
        this.timeBoosted = timeBoosted;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Member && ((Member) o).getIdLong() == getIdLong() && ((Member) o).guild.equals(guild);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getIdLong());
    }

    @Override
    public String toString() {
        return "MB:" + getEffectiveName() + "(" + user + " / " + guild + ")";
    }
}
