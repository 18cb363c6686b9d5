/*
 * Decides whether the bot may assign a given role, checking in order that the role exists, that
 * the bot holds MANAGE_ROLES and that it ranks above the role; the first failing check picks the
 * returned Status.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.language.Message;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;

public class RoleAssignValidation {

    public static Status clean(Role role) {
        Member botMember = DiscordLink.getJdaMember();
        if (role != null) {
            if (botMember.hasPermission(Permission.MANAGE_ROLES)) {
                if (DiscordUtil.memberHasHigherRoleThan(botMember, role)) {
                    return Status.VALID;
                } else {
                    return Status.ERROR_ROLE_TOO_LOW;
                }
            } else {
                return Status.ERROR_NO_PERMS;
            }
        } else {
            return Status.ERROR_NULL_ROLE;
        }
    }

    public enum Status {
        ERROR_NULL_ROLE(""),
        ERROR_NO_PERMS(""),
        ERROR_ROLE_TOO_LOW(""),
        VALID("");

        public String message;

        /**
         * Every constant starts with an empty message; init replaces the three error texts, and
         * VALID keeps the empty one.
         */
        Status(String message) {
            this.message = message;
        }

        public static void init() {
            ERROR_NULL_ROLE.message = Message.BOT_STATUS_R_NULL_ROLE.toString();
            ERROR_NO_PERMS.message = Message.BOT_STATUS_R_NO_PERMS.toString();
            ERROR_ROLE_TOO_LOW.message = Message.BOT_STATUS_R_ROLE_TOO_LOW.toString();
        }
    }

}
