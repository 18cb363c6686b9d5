/*
 * Answers guild text messages that begin with the configured bot prefix. It acts only when the
 * plugin controls the bot and the author is neither a bot nor fake. The first word after the
 * prefix picks a handler. "minecraft" looks up a Discord member's linked Minecraft account through
 * LinkCache and replies with an embed showing the player name and an avatar render. "help" lists
 * the commands, and "botmsg" goes to processBotMsg. The link arrives in a callback, and the reply
 * embed is built and queued inside Scheduler.runAsync, in the channel the command came from.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.util.DiscordUtil;
import com.pritalor.discordlink.util.Scheduler;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.guild.GuildMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class DiscordCommands extends ListenerAdapter {

    private JDA jda;
    /**
     * Read once when the class loads, so a later change to the configured prefix does not reach
     * this value.
     */
    private static final String CMD_PREFIX = PluginConfig.getBotCommandPrefix();

    public DiscordCommands() {
        this.jda = DiscordLink.getJDA();
        // Registering in the constructor means creating an instance is enough to start receiving
        // messages; a second instance would handle every command twice.
        jda.addEventListener(this);
    }

    @Override
    public void onGuildMessageReceived(GuildMessageReceivedEvent e) {

        if (PluginConfig.isControllingBot()) {

            User user = e.getAuthor();
            Member sender = e.getMember();
            TextChannel channel = e.getChannel();

            // Bot and fake authors are dropped so the bot never reacts to its own replies or to
            // other bots.
            if (user.isBot() || user.isFake()) { return; }

            String raw = e.getMessage().getContentRaw();

            if (raw.startsWith(CMD_PREFIX)) {
                // Example: with prefix "!" the message "!minecraft Some Name#1234" gives args
                // ["minecraft", "Some", "Name#1234"]; a bare "!" gives [""], whose empty command
                // matches no branch.
                String[] args = raw.substring(CMD_PREFIX.length()).split(" ");
                if (args.length > 0) {
                    // Only the command word is lower-cased, so "!Help" works while the arguments
                    // keep their case.
                    String command = args[0].toLowerCase();
                    if (command.equals("minecraft")) {
                        processMinecraft(user, channel, args);
                    } else if (command.equals("help")) {
                        processHelp(channel);
                    } else if (command.equals("botmsg")) {
                        processBotMsg(sender, channel, e.getMessageIdLong(), raw);
                    }
                }
            }

        }
        super.onGuildMessageReceived(e);
    }

    /**
     * With arguments, the target is resolved by tag when the text holds '#', otherwise by
     * case-insensitive name; without arguments the author is the target.
     */
    private void processMinecraft(User sender, TextChannel channel, String[] args) {

        if (args.length > 1) {
            // A name or tag may hold spaces, so every word after the command is part of it.
            String nameOrTag = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            User targetUser = null;

            if (nameOrTag.contains("#")) {
                // Any exception from the tag lookup is swallowed and leaves targetUser null, which
                // then goes down the same path as no match.
                try {
                    targetUser = jda.getUserByTag(nameOrTag);
                } catch (Exception ignored) { }
            } else {
                List<User> users = jda.getUsersByName(nameOrTag, true);
                if (users.size() > 0) {
                    // When several users share the name, the first one JDA returns wins.
                    targetUser = users.get(0);
                }
            }
            Member targetMember = DiscordUtil.getMember(targetUser);
            if (targetMember != null) {
                processMember(targetMember, channel);
            } else {
                SendDiscord.warn(channel, Locale.BOT_WARN_USER_NOT_FOUND.fromUser(nameOrTag));
            }

        } else {
            // A self lookup sends no reply at all when the author resolves to no member, unlike
            // the not-found warning for a named target.
            Member targetMember = DiscordUtil.getMember(sender);
            if (targetMember != null) {
                processMember(targetMember, channel);
            }
        }
    }

    private void processMember(Member targetMember, TextChannel channel) {
        User user = targetMember.getUser();
        // A null link and an unlinked one both produce the unlinked notice naming the member.
        LinkCache.getLink(user.getIdLong(), link -> {
            if (link != null && link.isLinked()) {
                UUID minecraftID = link.getMinecraftID();
                String playerName = getPlayerName(link.getMinecraftID());
                // The player name is resolved inside the callback, before the hop; only building
                // and queueing the embed run through Scheduler.runAsync.
                Scheduler.runAsync(() -> {
                    sendAvatarInfo(channel, minecraftID, playerName, targetMember);
                });
            } else {
                SendDiscord.info(channel, Locale.BOT_INFO_UNLINKED.fromUser(targetMember.getEffectiveName()));
            }
        });
    }

    /**
     * Prefers the online player's name, then the offline record, and falls back to the UUID text
     * when no player object is found.
     */
    private String getPlayerName(UUID playerID) {
        Player player = Bukkit.getPlayer(playerID);
        if (player != null) {
            return player.getName();
        }
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerID);
        if (offlinePlayer != null) {
            return offlinePlayer.getName();
        }
        return playerID.toString();
    }

    private void sendAvatarInfo(TextChannel channel, UUID playerID, String playerName, Member member) {
        User user = member.getUser();
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
        embedBuilder.setAuthor(member.getEffectiveName(), null, user.getAvatarUrl());
        embedBuilder.addField( Locale.LABEL_LINKED_ACCOUNT.toString() + ": ", playerName, false);
        // The image is rendered from the player's UUID by an external avatar service.
        embedBuilder.setImage("https://visage.surgeplay.com/full/192/" + playerID.toString() + ".png");
        channel.sendMessage(embedBuilder.build()).queue();
    }

    private void processHelp(TextChannel channel) {
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setColor(PluginConfig.getBotEmbedColorInfo());
        // Underscores are backslash-escaped so Discord shows them literally instead of reading
        // them as italic or underline markdown.
        embedBuilder.setTitle("\\_\\_Discord Link\\_\\_\\_\\_\\_\\_\\_");
        // Both minecraft lines share one help text; the optional user argument is the only
        // difference between them.
        String rawMsg = "`" + CMD_PREFIX + "minecraft` *- " + Locale.HELP_BOT_MINECRAFT + "*\n" +
                "`" + CMD_PREFIX + "minecraft [" + Locale.ARG_USER + "]` *- " + Locale.HELP_BOT_MINECRAFT + "*\n" +
                "`" + CMD_PREFIX + "botmsg [" + Locale.ARG_MESSAGE + "]` *- " + Locale.HELP_BOT_BOTMSG + "*\n";
        embedBuilder.addField(Locale.LABEL_COMMANDS + ": ", rawMsg, false);
        channel.sendMessage(embedBuilder.build()).queue();
    }

}
