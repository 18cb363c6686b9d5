package com.pritalor.discordlink.verify;

import com.pritalor.discordlink.common.chat.Chat;
import com.pritalor.discordlink.common.plugin.Player;
import com.pritalor.discordlink.common.plugin.Sender;
import com.pritalor.discordlink.config.Locale;
import com.pritalor.discordlink.plugin.Command;
import com.pritalor.discordlink.verify.discord.ConfirmRequestDiscord;

/**
 * /dlink confirm|deny: answers the link request that a Discord user sent to this player. Only
 * players can hold a request, so any other sender is told there is none.
 */
public class CommandDLink implements Command {

    @Override
    public void onCommand(Sender sender, String[] args) {
        if (args.length > 0 && (args[0].equalsIgnoreCase("confirm") || args[0].equalsIgnoreCase("deny"))) {
            if (sender instanceof Player && ConfirmRequestDiscord.hasRequest(((Player) sender).getUniqueId())) {
                ConfirmRequestDiscord request = ConfirmRequestDiscord.getRequest(((Player) sender).getUniqueId());
                if (args[0].equalsIgnoreCase("confirm")) {
                    request.onConfirm();
                } else {
                    request.onCancel();
                }
            } else {
                Chat.warn(sender, Locale.WARN_NO_PENDING_REQUESTS);
            }
        } else {
            Chat.warn(sender, Locale.INFO_FORMAT.fromFormat("/dlink confirm|deny"));
        }
    }

}
