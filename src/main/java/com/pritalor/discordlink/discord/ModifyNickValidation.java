/*
 * Decides whether the bot may change a member's nickname, returning a Status whose message holds
 * the text to show; the checks run in a fixed order, bot permission, then role rank, then
 * ownership, and the first that fails picks the status.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.language.Message;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Member;

public class ModifyNickValidation {

    public static Status clean(Member targetMember) {
        Member botMember = DiscordLink.getJdaMember();
        if (botMember.hasPermission(Permission.NICKNAME_MANAGE)) {
            if (DiscordUtil.memberHasHigherRoleThan(botMember, targetMember)) {
                if (!targetMember.isOwner()) {
                    return Status.VALID;
                } else {
                    return Status.ERROR_OWNER;
                }
            } else {
                return Status.ERROR_ROLE_TOO_LOW;
            }
        } else {
            return Status.ERROR_NO_PERMS;
        }
    }

    public enum Status {
        ERROR_NO_PERMS,
        ERROR_ROLE_TOO_LOW,
        ERROR_OWNER,
        VALID;

        public String message;

        /**
         * Must run before any message is read, since the constants start with a null message;
         * VALID never gets one.
         */
        public static void init() {
            ERROR_NO_PERMS.message = Message.BOT_STATUS_N_NO_PERMS.toString();
            ERROR_ROLE_TOO_LOW.message = Message.BOT_STATUS_N_ROLE_TOO_LOW.toString();
            ERROR_OWNER.message = Message.BOT_STATUS_N_OWNER.toString();
        }
    }

}
