/*
 * Sends the plugin's command list to a sender through ChatUtil, one chat line per call, with '&'
 * colour codes and localized Message text joined into each line. The base commands go to every
 * sender. The unlink and nickname sections are added only when Permissions grants the sender those
 * options.
 */
package com.pritalor.discordlink.util;

import com.pritalor.discordlink.util.chat.ChatUtil;
import com.pritalor.discordlink.util.language.Message;
import com.pritalor.discordlink.util.permissions.Permissions;

public class PluginHelp {

    public static void sendHelp(Object sender) {
        ChatUtil.sendTo(sender, "&6&lDiscord Link");
        ChatUtil.sendTo(sender, "&e-------&6 " + Message.LABEL_COMMAND + " &e-------");

        ChatUtil.sendTo(sender, "&6/discordlink:&r " + Message.DESCRIPTION_DISCORD_LINK);
        ChatUtil.sendTo(sender, "&6/dlink &c[" + Message.ARG_DISCORD_TAG + "]&6:&r " + Message.DESCRIPTION_D_USER);
        ChatUtil.sendTo(sender, "&6/duser &c[" + Message.ARG_PLAYER + "]&6:&r " + Message.DESCRIPTION_D_USER);
        ChatUtil.sendTo(sender, "&6/maccount &c[" + Message.ARG_DISCORD_TAG + "]&6:&r " + Message.DESCRIPTION_MACCOUNT);

        // This check is separate from the nickname check, so a sender may see either section, both
        // or neither.
        if (Permissions.canUnlink(sender)) {
            ChatUtil.sendTo(sender, "&e-------&6 " + Message.LABEL_UNLINK_COMMANDS + " &e-------");

            ChatUtil.sendTo(sender, "&6/unlinkplayer &c[" + Message.ARG_PLAYER + "]&6:&r " + Message.DESCRIPTION_UNLINK_PLAYER);
            ChatUtil.sendTo(sender, "&6/unlinkdiscord &c[" + Message.ARG_DISCORD_TAG + "]&6:&r " + Message.DESCRIPTION_UNLINK_DISCORD);
        }

        if (Permissions.hasNickOptions(sender)) {
            ChatUtil.sendTo(sender, "&e-------&6 " + Message.LABEL_NICKNAME_COMMANDS + " &e-------");

            ChatUtil.sendTo(sender, "&6/dlnick:&r " + Message.DESCRIPTION_CHECK_NICK_MODE);
            ChatUtil.sendTo(sender, "&6/dlnick check:&r " + Message.DESCRIPTION_CHECK_NICK_MODE);
            // Text in square brackets is shown as an argument placeholder; here it is a fixed word
            // rather than a Message.
            ChatUtil.sendTo(sender, "&6/dlnick &c[nick-mode]&6:&r " + Message.DESCRIPTION_SET_NICK_MODE);
        }
    }

}
