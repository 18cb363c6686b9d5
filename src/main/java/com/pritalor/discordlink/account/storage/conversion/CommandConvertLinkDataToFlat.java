/*
 * Bukkit command that copies every link held by AccountLinkBank into the flat YAML file while the
 * plugin runs on a database. Checks run in order: permission, the sender's conversion cooldown,
 * then the database setting. Only when all pass does the write run off the main thread, and the
 * sender hears the outcome from that task.
 */
package com.pritalor.discordlink.account.storage.conversion;

import com.pritalor.discordlink.account.AccountLinkBank;
import com.pritalor.discordlink.account.storage.ConvertCooldown;
import com.pritalor.discordlink.account.storage.IBankStorage;
import com.pritalor.discordlink.account.storage.SpigotStorage;
import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.database.DatabaseConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandConvertLinkDataToFlat implements CommandExecutor {

    private ConvertCooldown convertCooldown = ConvertCooldown.getInstance();
    /**
     * Read once at class load, so changing the database setting afterwards does not affect this
     * command.
     */
    private static boolean usingDatabase = DatabaseConfig.isUsingDB();
    /**
     * Built at class load, which also loads accounts.yml into the storage's in-memory
     * configuration.
     */
    private static IBankStorage flat = new SpigotStorage();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (Permissions.canConvert(sender)) {
            String name = sender.getName();
            if (!convertCooldown.isCooling(name)) {
                if (usingDatabase) {
                    // Started before scheduling, so a second request is refused during the
                    // cooldown even if the write fails.
                    convertCooldown.startCooldown(name);
                    try {
                        Scheduler.runTaskAsync(() -> {
                            if (flat.store(AccountLinkBank.getLinkData())) {
                                ChatUtil.sendTo(sender, ChatColor.BLUE + Message.SUCCESS_DATA_CONVERT.toString());
                            } else {
                                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_CONVERT_FAIL.toString());
                            }
                        });
                    } catch (Exception e) {
                        // Reached only if scheduling itself throws; errors inside the task show up
                        // as store returning false.
                        ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_DATA_CONVERT_FAIL.toString());
                        e.printStackTrace();
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_ALREADY_FLAT.toString());
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_REQUEST_COOL.getFromSeconds(convertCooldown.getSecondsLeft(name)));
            }
        } else {
            ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
        }
        // Returning true stops Bukkit from printing the command's usage text.
        return true;
    }
}
