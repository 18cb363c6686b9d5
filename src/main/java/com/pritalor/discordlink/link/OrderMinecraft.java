/*
 * Answers a Discord command by showing which Minecraft account a member has linked. onCommand
 * picks the target member: the sender when no argument follows, or a user looked up by tag or name
 * from args[1]. processMember fetches that member's link through LinkCache and, if it is linked,
 * resolves a player name and passes the rest to Scheduler.runAsync. sendAvatarInfo then posts an
 * embed with the member's name and avatar, the linked account and an optional avatar image.
 */
package com.pritalor.discordlink.link;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Scheduler;
import com.pritalor.discordlink.util.chat.SendDiscord;
import com.pritalor.discordlink.util.order.IOrderExecutor;

import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class OrderMinecraft implements IOrderExecutor {

    private JDA jda;

    public OrderMinecraft() {
        this.jda = DiscordLink.getJDA();
    }

    @Override
    public void onCommand(Member sender, TextChannel channel, Message message, String[] args) {
        // args[0] is not read here, so a single element shows the sender's own link, and a second
        // element names the target.
        if(args.length > 1){
            // Only a sender who passes this check may look up another member; everyone else gets
            // the low-role warning.
            if (DiscordUtil.botLesserThan(sender)) {
                String nameOrTag = args[1];
                User targetUser = null;
                // Text containing '#' is treated as a full tag; any other text is matched by name
                // ignoring case, and the first match wins when several users share it.
                if (nameOrTag.contains("#")) {
                    try {
                        targetUser = jda.getUserByTag(nameOrTag);
                    } catch (Exception e) {
                        // malformed tags leave the target unresolved
                    }
                } else {
                    List<User> users = jda.getUsersByName(nameOrTag, true);
                    if (users.size() > 0) {
                        targetUser = users.get(0);
                    }
                }
                Member targetMember = DiscordUtil.getMember(targetUser);
                // A null member, from a bad tag, no name match or a failed member lookup, produces
                // the not-found warning with the text as typed.
                if(targetMember != null){
                    processMember(targetMember, channel);
                }else{
                    SendDiscord.warn(channel, Locale.BOT_WARN_USER_NOT_FOUND.fromMember(nameOrTag));
                }
            } else {
                SendDiscord.warn(channel, Locale.BOT_WARN_LOW_ROLE.toString());
            }
        }else{
            processMember(sender, channel);
        }
    }

    private void processMember(Member targetMember, TextChannel channel){
        User user = targetMember.getUser();
        LinkCache.getLink(user.getIdLong(), link -> {
            // A missing link record and a record that is not linked both get the same unlinked
            // notice.
            if (link != null && link.isLinked()) {
                UUID minecraftID = link.getMinecraftId();
                String playerName = getPlayerName(link.getMinecraftId());
                Scheduler.runAsync(() -> sendAvatarInfo(channel, minecraftID, playerName, targetMember));
            } else {
                SendDiscord.info(channel, Locale.BOT_INFO_UNLINKED.fromMember(targetMember));
            }
        });
    }

    /**
     * Tries an online player first, then the offline record, and falls back to the UUID text, so
     * the embed field and %name% always have a value.
     */
    private String getPlayerName(UUID playerID){
        Player player = Bukkit.getPlayer(playerID);
        if (player != null) return player.getName();
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerID);
        if (offlinePlayer != null && offlinePlayer.getName() != null) return offlinePlayer.getName();
        return playerID.toString();
    }

    private void sendAvatarInfo(TextChannel channel, UUID playerId, String playerName, Member member){
        User user = member.getUser();

        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
        embedBuilder.setAuthor(member.getEffectiveName(),null, user.getAvatarUrl());

        embedBuilder.addField(Locale.LABEL_LINKED_ACCOUNT.toString() + ": ", playerName, false);

        // Both %uuid% and %name% placeholders in the configured URL are replaced; if the name fell
        // back to a UUID, %name% receives the UUID text.
        if(PluginConfig.isAvatarsEnabled()){
            String url = PluginConfig.getAvatarImageUrl()
                    .replaceAll("%uuid%", playerId.toString())
                    .replaceAll("%name%", playerName);

            embedBuilder.setImage(url);
        }

        channel.sendMessage(embedBuilder.build()).queue();

    }

}
