/*
 * Answers a Discord bot command by showing which Minecraft account a guild member is linked to.
 * With no arguments it looks up the sender. With arguments, and only if the sender passes the role
 * check, it resolves a user: by tag when the text holds '#', otherwise by a case-insensitive name.
 * The link comes back from LinkCache through a callback. A linked account becomes an embed, built
 * on an async task and queued to the channel.
 */
package com.pritalor.discordlink.link;

import com.pritalor.botbank.api.BotCommandExecutor;
import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.chat.SendDiscord;

import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

public class BCommandMinecraft implements BotCommandExecutor {

    /**
     * Read once, when this executor is constructed, so a later change in DiscordLink.getJDA() is
     * not seen here.
     */
    private JDA jda = DiscordLink.getJDA();

    @Override
    public void onCommand(Member sender, Guild guild, TextChannel channel, Message message, String[] args) {
        // Commands from any guild other than the plugin's own are dropped with no reply.
        if (guild.equals(DiscordLink.getGuild())) {
            if (args.length > 0) {
                if (DiscordUtil.botLesserThan(sender)) {
                    // A name or tag may hold spaces, so all the words form it.
                    String nameOrTag = String.join(" ", args);
                    User targetUser = null;
                    // Text holding '#' is treated as a full tag. If getUserByTag throws on a
                    // malformed tag, targetUser stays null and the not-found warning follows.
                    if (nameOrTag.contains("#")) {
                        try {
                            targetUser = jda.getUserByTag(nameOrTag);
                        } catch (Exception e) {
                            // ignore
                        }
                    } else {
                        List<User> users = jda.getUsersByName(nameOrTag, true);
                        if (users.size() > 0) {
                            // When several users share the name, the first one in the list is
                            // picked.
                            targetUser = users.get(0);
                        }
                    }
                    // targetUser is still null here when nothing matched; only a non-null member
                    // goes on to the link lookup.
                    Member targetMember = DiscordUtil.getMember(targetUser);
                    if (targetMember != null) {
                        processMember(targetMember, channel);
                    } else {
                        SendDiscord.warn(channel, Locale.BOT_WARN_USER_NOT_FOUND.fromMember(nameOrTag));
                    }
                } else {
                    SendDiscord.warn(channel, Locale.BOT_WARN_LOW_ROLE.toString());
                }
            } else {
                // Without arguments the sender looks up its own link, and no role check applies.
                processMember(sender, channel);
            }
        }
    }

    private void processMember(Member targetMember, TextChannel channel) {
        User user = targetMember.getUser();
        // The callback runs once the link is found in the cache or fetched from storage. A link
        // that is absent or not linked gives the unlinked notice instead of an embed.
        LinkCache.getLink(user.getIdLong(), link -> {
            if (link != null && link.isLinked()) {
                UUID minecraftID = link.getMinecraftId();
                // The UUID text is passed as the fallback, so the field always gets a value even
                // when no name is known.
                String playerName = getPlayerName(link.getMinecraftId());
                Scheduler.runAsync(() -> sendAvatarInfo(channel, minecraftID, playerName, targetMember));
            } else {
                SendDiscord.info(channel, Locale.BOT_INFO_UNLINKED.fromMember(targetMember));
            }
        });
    }

    private String getPlayerName(UUID playerId) {
        return MinecraftServer.getPlayerName(playerId, playerId.toString());
    }

    /**
     * Builds an info-coloured embed headed by the member's display name and avatar, with the
     * linked player's name as a field.
     */
    private void sendAvatarInfo(TextChannel channel, UUID playerId, String playerName, Member member) {
        User user = member.getUser();
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
        embedBuilder.setAuthor(member.getEffectiveName(), null, user.getAvatarUrl());
        embedBuilder.addField(Locale.LABEL_LINKED_ACCOUNT.toString() + ": ", playerName, false);
        if (PluginConfig.isAvatarsEnabled()) {
            // Each %uuid% and %name% in the configured template is substituted. For example, a
            // template of 'avatar/%name%.png' and player Steve gives 'avatar/Steve.png'.
            String url = PluginConfig.getAvatarImageUrl()
                    .replaceAll("%uuid%", playerId.toString())
                    .replaceAll("%name%", playerName);
            embedBuilder.setImage(url);
        }
        // queue() sends asynchronously and returns at once, with no success or failure handler
        // attached.
        channel.sendMessage(embedBuilder.build()).queue();
    }

}
