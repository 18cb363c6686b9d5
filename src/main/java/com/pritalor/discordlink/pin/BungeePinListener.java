/*
 * Stops logins on a BungeeCord proxy from players who have no linked Discord account, once link
 * data has loaded. Each such login creates a new PinRequest, which registers a pin, and the login
 * is cancelled with a kick message holding the Discord invite, the bot's name in the guild and
 * that pin. The player then claims the pin by messaging the bot. The constructor registers the
 * listener itself, so creating an instance is all that is needed.
 */
package com.pritalor.discordlink.pin;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.PluginConfig;
import com.pritalor.discordlink.util.language.Message;

import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public class BungeePinListener implements Listener {

    public BungeePinListener() {
        Plugin plugin = (Plugin) DiscordLink.getPlugin();
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    public void onPre(LoginEvent e) {
        PendingConnection connection = e.getConnection();
        UUID playerID = connection.getUniqueId();
        String playerName = connection.getName();
        // While link data is still loading, every login is let through without a check.
        if (AccountLinkBank.isDataLoaded()) {
            if (!AccountLinkBank.hasLinkedDiscord(playerID)) {
                // Each blocked attempt makes a new pin. Older pins for the same player stay
                // pending until their own timeout.
                PinRequest pinRequest = new PinRequest(playerID, playerName, false);
                e.setCancelled(true);
                // '&' colour codes in the message are translated before it is set as the kick
                // reason.
                e.setCancelReason(new TextComponent(ChatUtil.getTranslated('&', Message.KICK_VERIFY.getPinInstructions(PluginConfig.getDiscordInvite(), DiscordLink.getJdaMember().getEffectiveName(), pinRequest.getPin()))));
            }
        }
    }

}
