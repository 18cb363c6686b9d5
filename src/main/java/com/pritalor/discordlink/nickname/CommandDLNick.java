/*
 * Lets a player on a Bukkit server view or set the mode used to sync their nickname with Discord.
 * All checks and replies run in an async scheduler task. The command requires nickname sync and
 * nick options to be on, and the sender to have the nick-options permission. "check" or no
 * argument reports the stored or default mode. Any other argument is stored in NickCache as the
 * new mode.
 */
package com.pritalor.discordlink.nickname;

import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.nicknames.NickConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDLNick implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Scheduler.runTaskAsync(() -> {
            if (NickConfig.isSyncNickname() && NickConfig.isAllowNickOptions()) {
                if (Permissions.hasNickOptions(sender)) {
                    // A sender who is not a player passes the earlier checks but gets no reply at
                    // all.
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        UUID playerID = player.getUniqueId();
                        if (args.length > 0) {
                            String arg = args[0];
                            if (arg.equalsIgnoreCase("check")) {
                                processCheck(player, playerID);
                            } else {
                                // Any argument other than "check" goes through fromString, which
                                // turns an unknown name into NONE. So "discord" or "foo" stores
                                // NONE and reports NONE as the new mode.
                                NicknameMode mode = NicknameMode.fromString(arg);
                                NickCache.setNickMode(playerID, mode);
                                ChatUtil.sendTo(player, ChatColor.GOLD + Message.SUCCESS_NICK_MODE.getFromNickMode(mode));
                            }
                        } else {
                            // No argument behaves the same as "check".
                            processCheck(player, playerID);
                        }
                    }
                } else {
                    ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_NOT_PERMITTED.toString());
                }
            } else {
                ChatUtil.sendTo(sender, ChatColor.RED + Message.WARN_FEATURE_DISABLED.toString());
            }
        });
        // Returns at once, before the task has run; the task sends every reply.
        return true;
    }

    private void processCheck(Player player, UUID playerID) {
        // Shows the stored mode, or the configured default if none is stored. Nothing is written.
        NicknameMode mode = NickCache.hasData(playerID) ? NickCache.getMode(playerID) : NickConfig.getDefaultNickMode();
        ChatUtil.sendTo(player, ChatColor.GOLD + Message.STATUS_NICK_MODE.getFromNickMode(mode));
    }

}
