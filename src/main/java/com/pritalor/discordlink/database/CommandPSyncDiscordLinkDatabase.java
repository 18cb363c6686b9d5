/*
 * Runs a proxy-side command that writes the current player-to-Discord link map to the account
 * database for the sender. The checks run in a fixed order: permission, then per-sender cooldown,
 * then whether syncing is enabled in config, then whether the database is initialized. The first
 * check that fails sends its red warning and ends the call.
 */
package com.pritalor.discordlink.database;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandPSyncDiscordLinkDatabase extends Command {

    /**
     * The singleton is shared with every other caller of SyncCooldown.getInstance(), so cooldowns
     * are keyed by sender name across all of them.
     */
    private SyncCooldown syncCooldown;

    public CommandPSyncDiscordLinkDatabase(String name) {
        super(name);
        this.syncCooldown = SyncCooldown.getInstance();
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (Permissions.canSync(sender)) {
            String name = sender.getName();
            if (!syncCooldown.isCooling(name)) {
                if (DatabaseConfig.isEnableSyncing()) {
                    AccountLinkDatabase database = DiscordLink.getDatabase();
                    if (database.isInitialized()) {
                        // This variant passes the sender's name rather than the sender object. The
                        // cooldown starts only after the store call, so an attempt that is
                        // rejected never locks the sender out.
                        database.storeAccountsForSender(name, AccountLinkBank.getPlayerIDToDiscordTag());
                        syncCooldown.startCooldown(name);
                    } else {
                        sender.sendMessage(ChatColor.RED + Message.WARN_DB_NOT_INITIALIZED.toString());
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + Message.WARN_DB_DISABLED.toString());
                }
            } else {
                sender.sendMessage(ChatColor.RED + Message.WARN_DB_COOLDOWN.getFromSeconds(syncCooldown.getSecondsLeft(name)));
            }
        } else {
            sender.sendMessage(ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
        }
    }

}
