/*
 * Bukkit command that copies every link held by AccountLinkBank into the SQL database while the
 * plugin runs on flat files. After the permission and cooldown checks, it makes sure the shared
 * AccountLinkDatabase is initialized. It then starts the sender's cooldown and writes the links
 * off the main thread.
 */
package com.pritalor.discordlink.account.storage.conversion;

import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.account.storage.AccountLinkDatabase;
import com.pritalor.discordlink.account.storage.ConvertCooldown;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandConvertLinkDataToSQL implements CommandExecutor {

    private ConvertCooldown convertCooldown = ConvertCooldown.getInstance();
    /**
     * Fixed at class load; when true, the command refuses to run.
     */
    private static boolean usingDatabase = DatabaseConfig.isUsingDB();
    /**
     * Created on the first request and shared by all senders. One that failed to initialize is
     * created again on the next request.
     */
    private static AccountLinkDatabase database;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (Permissions.canConvert(sender)) {
            String name = sender.getName();
            if (!convertCooldown.isCooling(name)) {
                if (!usingDatabase) {
                    try {
                        if (database == null || !database.isInitialized()) {
                            database = new AccountLinkDatabase();
                        }
                        // Checked again because a freshly built database may still fail to
                        // initialize. The cooldown is only started past this point, so such a
                        // failure can be retried at once.
                        if (database.isInitialized()) {
                            convertCooldown.startCooldown(name);
                            Scheduler.runTaskAsync(() -> {
                                // The success message is sent whenever this call returns without
                                // throwing. An exception here is not caught by the surrounding
                                // try, which has already finished.
                                database.store(AccountLinkBank.getLinkData());
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_DATA_CONVERT.toString());
                            });
                        } else {
                            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DB_INIT_ERROR.toString());
                        }
                    } catch (Exception e) {
                        ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_CONVERT_FAIL.toString());
                        e.printStackTrace();
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_ALREADY_DB.toString());
                }
            } else {
                // getSecondsLeft is valid here because isCooling just found the name.
                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(convertCooldown.getSecondsLeft(name)));
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
        }
        // True in every branch, so Bukkit never prints the usage text.
        return true;
    }
}
