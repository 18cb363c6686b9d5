/*
 * Stops Spigot logins from players with no linked Discord account once link data has loaded. At
 * AsyncPlayerPreLoginEvent it creates a PinRequest and disallows the login with KICK_OTHER and a
 * message holding the invite, the bot's name in the guild and the pin. The constructor registers
 * the listener with the server's plugin manager.
 */
package com.pritalor.discordlink.pin;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.PluginConfig;
import com.pritalor.discordlink.util.language.Message;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotPinListener implements Listener {

    public SpigotPinListener() {
        JavaPlugin plugin = (JavaPlugin) DiscordLink.getPlugin();
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        if (AccountLinkBank.isDataLoaded()) {

        }
    }

    @EventHandler
    public void onPreJoin(AsyncPlayerPreLoginEvent e) {
        UUID playerID = e.getUniqueId();
        String playerName = e.getName();
        // Before link data loads, every player is allowed in without a check.
        if (AccountLinkBank.isDataLoaded()) {
            if (!AccountLinkBank.hasLinkedDiscord(playerID)) {
                // Each refused attempt registers a new pin. Earlier pins expire on their own
                // timer.
                PinRequest pinRequest = new PinRequest(playerID, playerName, false);
                // '&' colour codes are translated in the kick message the player sees.
                e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, ChatUtil.getTranslated('&', Message.KICK_VERIFY.getPinInstructions(PluginConfig.getDiscordInvite(), DiscordLink.getJdaMember().getEffectiveName(), pinRequest.getPin())));
            }
        }
    }
}
