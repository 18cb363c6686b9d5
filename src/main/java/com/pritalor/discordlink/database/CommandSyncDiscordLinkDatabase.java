/*
 * Runs the server-side version of the database sync command, which stores the current
 * player-to-Discord link map for the sender. It applies the same four checks in order (permission,
 * cooldown, syncing enabled, database initialized), and each failure replies with a red warning.
 * The arguments are ignored.
 */
package com.pritalor.discordlink.database;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandSyncDiscordLinkDatabase implements CommandExecutor {

    private SyncCooldown syncCooldown;

    public CommandSyncDiscordLinkDatabase() {
        syncCooldown = SyncCooldown.getInstance();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (Permissions.canSync(sender)) {
            String name = sender.getName();
            if (!syncCooldown.isCooling(name)) {
                if (DatabaseConfig.isEnableSyncing()) {
                    AccountLinkDatabase database = DiscordLink.getDatabase();
                    if (database.isInitialized()) {
                        // Here the sender object itself goes to the store call. The cooldown
                        // begins only after that call returns, so blocked attempts cost nothing.
                        database.storeAccountsForSender(sender, AccountLinkBank.getPlayerIDToDiscordTag());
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
        // Returning true on every path stops Bukkit from echoing the command's usage text, since
        // each failure has already sent its own message.
        return true;
    }

}
