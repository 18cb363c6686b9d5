/*
 * Gives BungeeCord proxy players the same view-or-set command for their Discord nick mode, with
 * tab completion added. execute runs every check and reply in an async scheduler task. Nickname
 * sync and nick options must both be on, and the sender needs the nick-options permission. "check"
 * or no argument reports the stored or default mode. Any other word is stored in NickCache as the
 * new mode. Tab completion offers every mode name plus "check" for the first argument only.
 */
package com.pritalor.discordlink.nickname;

import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.config.nicknames.NickConfig;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;
import com.pritalor.discordlink.util.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public class CommandPDLNick extends Command implements TabExecutor {

    public CommandPDLNick(String name, String perm) {
        // The command's name and permission string are passed to BungeeCord's Command base.
        super(name, perm);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Scheduler.runTaskAsync(() -> {
            if (NickConfig.isSyncNickname() && NickConfig.isAllowNickOptions()) {
                if (Permissions.hasNickOptions(sender)) {
                    // A sender who is not a proxied player passes the checks but gets no reply.
                    if (sender instanceof ProxiedPlayer) {
                        ProxiedPlayer player = (ProxiedPlayer) sender;
                        UUID playerID = player.getUniqueId();
                        if (args.length > 0) {
                            String arg = args[0];
                            if (arg.equalsIgnoreCase("check")) {
                                processCheck(player, playerID);
                            } else {
                                // fromString is case-sensitive and falls back to NONE. So
                                // "MINECRAFT" stores MINECRAFT, while "minecraft" stores NONE.
                                NicknameMode mode = NicknameMode.fromString(arg);
                                NickCache.setNickMode(playerID, mode);
                                ChatUtil.sendTo(player, ChatColor.GOLD + Message.SUCCESS_NICK_MODE.getFromNickMode(mode));
                            }
                        } else {
                            // No argument is treated as "check".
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

    }

    private void processCheck(ProxiedPlayer player, UUID playerID) {
        // Stored mode if there is one, otherwise the configured default. Nothing is written.
        NicknameMode mode = NickCache.hasData(playerID) ? NickCache.getMode(playerID) : NickConfig.getDefaultNickMode();
        ChatUtil.sendTo(player, ChatColor.GOLD + Message.STATUS_NICK_MODE.getFromNickMode(mode));
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
        // Only the first argument gets suggestions. The full list is returned without filtering it
        // by what has been typed so far.
        if (args.length == 1) {
            return nickModes;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Built once per instance, during construction. The list holds the enum names in declaration
     * order followed by "check": NONE, MINECRAFT, DISCORD, FULL_DISCORD, check.
     */
    private List<String> nickModes = getNickModes();

    public List<String> getNickModes() {
        List<String> modes = new ArrayList<>();
        for (NicknameMode mode : NicknameMode.values()) {
            modes.add(mode.toString());
        }
        modes.add("check");
        return modes;
    }

}
