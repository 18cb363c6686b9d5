/*
 * Handles "!dpin <pin>" direct messages to the bot. A pending pin links its player UUID to the
 * Discord user, adding the verified role and syncing the nickname when configured. With multi mode
 * on, unknown pins get no reply from non-controlling instances. The controlling instance replies
 * "no requests" only if no message from the bot's own account shows up in that channel within 20
 * ticks. The listener adds itself to JDA in its constructor.
 */
package com.pritalor.discordlink.pin;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.discord.DiscordListener;
import com.pritalor.discordlink.discord.DiscordUtil;
import com.pritalor.discordlink.util.config.PluginConfig;
import com.pritalor.discordlink.util.config.advanced.AdvancedConfig;
import com.pritalor.discordlink.util.config.nicknames.NickConfig;
import com.pritalor.discordlink.util.event.EventManager;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

public class DiscordPinListener extends ListenerAdapter {

    private JDA jda;

    private boolean multiMode = AdvancedConfig.isMulti();
    private boolean isController = AdvancedConfig.isControlling();

    /**
     * Ids of channels where the controller is waiting to see a reply from the bot account. The
     * event handler and the delayed async task both read and change this set, which is why it is a
     * concurrent set.
     */
    private Set<Long> channelsNeedingResponse = ConcurrentHashMap.newKeySet();

    public DiscordPinListener() {
        jda = DiscordLink.getJDA();
        jda.addEventListener(this);
    }

    @Override
    public void onPrivateMessageReceived(PrivateMessageReceivedEvent e) {
        //check if multi mode, if controlling bot check to see if there was no response for requests
        if (multiMode && isController) {
            long channelID = e.getChannel().getIdLong();
            if (channelsNeedingResponse.contains(channelID)) {
                // Any message from the bot's own account in a waiting channel clears the wait, so
                // the delayed "no requests" reply is not sent.
                if (e.getAuthor().getIdLong() == jda.getSelfUser().getIdLong()) {
                    channelsNeedingResponse.remove(channelID);
                }
            }
        }
        //check for pin link command
        User user = e.getAuthor();
        Message message = e.getMessage();
        if (DiscordUtil.isValidHumanMessage(user, message)) {
            String command = message.getContentRaw();
            // The prefix is matched without regard to case and needs a trailing space. The second
            // space-separated token is the pin and extra tokens are ignored, e.g. "!DPIN 0421 x"
            // uses "0421". A bare "!dpin " splits into one token and is ignored.
            if (command.toLowerCase().startsWith("!dpin ") && command.split(" ").length > 1) {
                processPin(user, e.getChannel(), command.split(" ")[1]);
            }
        }
        super.onPrivateMessageReceived(e);
    }

    public void processPin(User user, PrivateChannel channel, String pin) {
        if (PendingPinRequest.hasPin(pin)) {
            PinRequest pinRequest = PendingPinRequest.getRequest(pin);
            UUID playerID = pinRequest.getPlayerID();
            // If link data isn't loaded, the pin is still deleted below with no reply sent.
            if (AccountLinkBank.isDataLoaded()) {
                // The existing-link lookup and the linking run on an async task, so the Discord
                // event thread isn't held up.
                Scheduler.runTaskAsync(() -> {
                    Long discordID = AccountLinkBank.getDiscordID(playerID);
                    if (discordID == null) processLink(pinRequest, playerID, user, channel);
                    else channel.sendMessage(com.pritalor.discordlink.util.language.Message.BOT_ALREADY_LINKED.toString()).queue();
                });
            }
            // The pin is removed straight away, before the async task runs, so each pin can be
            // claimed only once.
            PendingPinRequest.delete(pin);
        } else if (multiMode) {
            // In multi mode, an instance that isn't the controller stays silent on pins it doesn't
            // know.
            if (isController) {
                channelsNeedingResponse.add(channel.getIdLong());
                Scheduler.runTaskLaterAsync(() -> {
                    if (channelsNeedingResponse.contains(channel.getIdLong())) {
                        channel.sendMessage(com.pritalor.discordlink.util.language.Message.BOT_NO_REQUESTS.toString()).queue();
                        channelsNeedingResponse.remove(channel.getIdLong());
                    }
                }, 20);
            }
        } else {
            channel.sendMessage(com.pritalor.discordlink.util.language.Message.BOT_NO_REQUESTS.toString()).queue();
        }
    }

    /**
     * Links only a user who shares the configured guild. Otherwise it sends the join-guild message
     * and nothing is recorded. The role and the nickname are applied first, then the account is
     * registered, then the link event is fired through Scheduler.runTask rather than the async
     * path, and last the success message is sent.
     */
    private void processLink(PinRequest pinRequest, UUID playerID, User user, PrivateChannel channel) {
        Guild guild = DiscordLink.getGuild();
        if (user.getMutualGuilds().contains(guild)) {
            Member targetMember = guild.getMember(user);

            if (PluginConfig.isAddVerifiedRole()) DiscordListener.addVerifiedRole(channel, targetMember);
            // The nickname is synced only if nickname sync is on and the request did not ask for
            // noNick.
            if (NickConfig.isSyncNickname() && !pinRequest.isNoNick()) DiscordListener.syncNickName(pinRequest.getPlayerName(), channel, targetMember);

            AccountLinkBank.registerAccount(playerID, user.getIdLong());
            Scheduler.runTask(() -> EventManager.callLink(playerID, user));
            channel.sendMessage(com.pritalor.discordlink.util.language.Message.BOT_LINK_SUCCESS.toString()).queue();
        } else {
            DiscordListener.sendJoinGuildMessage(channel);
        }
    }

}
