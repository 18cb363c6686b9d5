package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.util.config.PluginConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.utils.AttachmentOption;

public class DiscordUtil {

    // ~~~~~~~~~~~~~ ROLES ~~~~~~~~~~~~~

    public static boolean memberHasHigherRoleThan(Member memberOne, Member memberTwo) {
        // Strictly greater, so equal top positions count as not higher.
        return extractHighestRole(memberOne) > extractHighestRole(memberTwo);
    }

    public static boolean memberHasHigherRoleThan(Member memberOne, Role role) {
        return extractHighestRole(memberOne) > role.getPosition();
    }

    /**
     * Highest position among the member's roles, or 0 when the member has no roles.
     */
    public static int extractHighestRole(Member member) {
        int highestBotRole = 0;
        for (Role role : member.getRoles()) {
            if (role.getPosition() > highestBotRole) {
                highestBotRole = role.getPosition();
            }
        }
        return highestBotRole;
    }

    // ~~~~~~~~~~~~~ MEMBERS ~~~~~~~~~~~~~

    public static boolean validDiscordLink(String link) {
        // Only checks that the invite prefix appears somewhere in the text.
        return link.contains("https://discord.gg/");
    }

    public static boolean isLinkBot(User user) {
        // Tags are compared ignoring case against the bot's own account.
        return user.getAsTag().equalsIgnoreCase(DiscordLink.getJDA().getSelfUser().getAsTag());
    }

    public static boolean isValidHumanMessage(User user, Message message) {
        // Rejects this bot, other bots, fake users and webhook messages.
        if (isLinkBot(user) || user.isBot() || user.isFake() || message.isWebhookMessage()) {
            return false;
        } else {
            return true;
        }
    }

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

    /**
     * Sends only when the stream opened, and returns that stream, or null if the URL could not be
     * read.
     */
    public static InputStream sendImage(String imageUrl, String imageName, MessageChannel messageChannel) {
        try {
            URL url = new URL(imageUrl);
            url.openConnection();
            InputStream inputStream = url.openStream();
            if (inputStream != null) {
                messageChannel.sendFile(inputStream, imageName, new AttachmentOption[0]).queue();
            }
            return inputStream;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Any failure here, such as an unknown tag or a missing role or member, is swallowed and the
     * role stays.
     */
    public static void removeVerifiedRole(String tag) {
        try {
            User user = DiscordLink.getJDA().getUserByTag(tag);
            Guild guild = DiscordLink.getGuild();
            Role role = guild.getRoleById(PluginConfig.getVerifiedRoleID());
            Member member = DiscordLink.getGuild().getMember(user);
            guild.removeRoleFromMember(member, role).queue();
        } catch (Exception exception) {
        }
    }

    public static Guild loadGuild(JDA jda, String guildID) {
        try {
            return jda.getGuildById(guildID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Role loadRole(Guild guild, String roleID) {
        try {
            return guild.getRoleById(roleID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bot's own member in the guild, or null when no guild is set or the lookup throws.
     */
    public static Member loadMember(JDA jda, Guild guild) {
        if (DiscordLink.hasGuild()) {
            try {
                return guild.getMember(jda.getSelfUser());
            } catch (Exception exception) {
            }
        }
        return null;
    }

    public static void syncNickName(Member targetMember, String name) {
        // The nickname changes only when the status is VALID; other statuses are dropped without a
        // message.
        ModifyNickValidation.Status status = ModifyNickValidation.clean(targetMember);
        if (status == ModifyNickValidation.Status.VALID) {
            try {
                targetMember.modifyNickname(name).queue();
            } catch (Exception exception) {
                //presumed permissions: this should never happen
                exception.printStackTrace();
            }
        }
    }

    /**
     * Joins args from offSet onward with single spaces, so names containing spaces survive the
     * split. Example: ["x", "Cool", "Name#1234"] with offSet 1 gives "Cool Name#1234". Needs
     * args.length > offSet.
     */
    public static String extractTag(String[] args, int offSet) {
        String tag = args[0 + offSet];
        for (int i = 1 + offSet; i < args.length; i++) {
            tag += " " + args[i];
        }
        return tag;
    }

}
