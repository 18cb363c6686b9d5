package com.pritalor.discordlink.util;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.plugin.Console;
import com.pritalor.discordlink.plugin.Scheduler;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

public class DiscordUtil {

    // ~~~~~~~~~~~~~ ROLES ~~~~~~~~~~~~~

    public static boolean memberHasHigherRoleThan(Member memberOne, Member memberTwo) {
        // Strictly greater, so equal top positions count as not higher.
        return extractHighestRole(memberOne) > extractHighestRole(memberTwo);
    }

    /**
     * Highest position among the member's roles, or 0 when the member has no roles.
     */
    public static int extractHighestRole(Member member) {
        int highestPosition = 0;
        for (Role role : member.getRoles()) {
            if (role.getPosition() > highestPosition) {
                highestPosition = role.getPosition();
            }
        }
        return highestPosition;
    }

    // ~~~~~~~~~~~~~ MEMBERS ~~~~~~~~~~~~~

    public static User getUser(String targetNameOrTag) {
        JDA jda = DiscordLink.getJDA();
        // A "#" means a full tag; without it the first user whose name matches ignoring case is
        // taken. Either way null means no match or a tag JDA rejects as malformed.
        if (targetNameOrTag.contains("#")) { //tag
            try {
                return jda.getUserByTag(targetNameOrTag);
            } catch (IllegalArgumentException illegal) {
                return null;
            }
        } else { //name
            List<User> users = jda.getUsersByName(targetNameOrTag, true);
            if (users.size() > 0) {
                return users.get(0);
            }
        }
        return null;
    }

    public static User getUser(long id) {
        JDA jda = DiscordLink.getJDA();
        try {
            return jda.getUserById(id);
        } catch (IllegalArgumentException illegal) {
            return null;
        }
    }

    public static Member getMember(User user) {
        // A user that was not found gives no member.
        if (user == null) {
            return null;
        }
        return DiscordLink.getGuild().getMember(user);
    }

    public static Member getMember(long id) {
        try {
            return DiscordLink.getGuild().getMemberById(id);
        } catch (IllegalArgumentException illegal) {
            return null;
        }
    }

    /**
     * True when the member's highest role is above the bot's, so the member outranks the bot.
     */
    public static boolean botLesserThan(Member member) {
        return memberHasHigherRoleThan(member, DiscordLink.getGuild().getSelfMember());
    }

    public static int getBotPosition() {
        return extractHighestRole(DiscordLink.getGuild().getSelfMember());
    }

    // ~~~~~~~~~~~~~ GUILD ~~~~~~~~~~~~~

    /**
     * Null for an unset (0) or unknown id.
     */
    public static Role getRole(long id) {
        return DiscordLink.getGuild().getRoleById(id);
    }

    public static TextChannel getGuildChannel(long id) {
        return DiscordLink.getGuild().getTextChannelById(id);
    }

    public static Emote getGuildEmote(long id) {
        return DiscordLink.getGuild().getEmoteById(id);
    }

    // ~~~~~~~~~~~~~ CHANGES ~~~~~~~~~~~~~

    /**
     * Members whose roles the plugin is changing, with the id of the latest change. Discord sends
     * a role event back for each change; RoleListener skips these members so the echo does not
     * start another sync.
     */
    private static Map<Long, UUID> changingRoleMembers = new ConcurrentHashMap<>();

    public static boolean isMembersRoleChanging(long memberId) {
        return changingRoleMembers.containsKey(memberId);
    }

    private static UUID markRoleChanging(Member member) {
        UUID pid = UUID.randomUUID();
        changingRoleMembers.put(member.getIdLong(), pid);
        return pid;
    }

    /**
     * The echo arrives shortly after the change is done, so the mark stays one more second. Only
     * the latest change of the member clears it.
     */
    private static void unmarkRoleChanging(Member member, UUID pid) {
        long memberId = member.getIdLong();
        Scheduler.runLaterAsync(() -> changingRoleMembers.remove(memberId, pid), 20);
    }

    /**
     * Does nothing when the member already has the role. A refused change (e.g. a role above the
     * bot) is logged.
     */
    public static void addRole(Member member, Role role) {
        if (!member.getRoles().contains(role)) {
            UUID pid = markRoleChanging(member);
            try {
                DiscordLink.getGuild().addRoleToMember(member, role).queue(success -> unmarkRoleChanging(member, pid), failure -> {
                    Console.warn(failure.getMessage());
                    unmarkRoleChanging(member, pid);
                });
            } catch (Exception e) {
                Console.warn(e.getMessage());
                unmarkRoleChanging(member, pid);
            }
        }
    }

    public static void removeRole(Member member, Role role) {
        if (member.getRoles().contains(role)) {
            UUID pid = markRoleChanging(member);
            try {
                DiscordLink.getGuild().removeRoleFromMember(member, role).queue(success -> unmarkRoleChanging(member, pid), failure -> {
                    Console.warn(failure.getMessage());
                    unmarkRoleChanging(member, pid);
                });
            } catch (Exception e) {
                Console.warn(e.getMessage());
                unmarkRoleChanging(member, pid);
            }
        }
    }

    /**
     * Waits until Discord has removed the role; for async code that must finish before it goes
     * on, such as an unlink or the shutdown.
     */
    public static void removeRoleComplete(Member member, Role role) {
        if (member.getRoles().contains(role)) {
            UUID pid = markRoleChanging(member);
            try {
                DiscordLink.getGuild().removeRoleFromMember(member, role).complete();
            } catch (Exception e) {
                Console.warn(e.getMessage());
            }
            unmarkRoleChanging(member, pid);
        }
    }

    /**
     * The nickname changes only when the bot may manage nicknames, outranks the member and the
     * member is not the owner; otherwise it is dropped without a message.
     */
    public static void addNickName(Member targetMember, String name) {
        if (canModifyNickName(targetMember, name)) {
            try {
                targetMember.modifyNickname(name).queue();
            } catch (Exception exception) {
                //presumed permissions: this should never happen
                exception.printStackTrace();
            }
        }
    }

    public static void addNickNameComplete(Member targetMember, String name) {
        if (canModifyNickName(targetMember, name)) {
            try {
                targetMember.modifyNickname(name).complete();
            } catch (Exception exception) {
                Console.warn(exception.getMessage());
            }
        }
    }

    private static boolean canModifyNickName(Member targetMember, String name) {
        Member botMember = DiscordLink.getGuild().getSelfMember();
        // An unchanged nickname needs no request.
        return !name.equals(targetMember.getNickname())
                && botMember.hasPermission(Permission.NICKNAME_MANAGE)
                && memberHasHigherRoleThan(botMember, targetMember)
                && !targetMember.isOwner();
    }

}
