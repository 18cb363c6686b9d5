/*
 * Answers permission checks on a BungeeCord proxy. Each check is granted to a command sender that
 * holds either the named permission or the discordlink.* wildcard.
 */
package com.pritalor.discordlink.util.permissions;

import net.md_5.bungee.api.CommandSender;

public class BungeePermissions implements IPermissions{

    public static final String UNLINK_PERM = "discordlink.unlink";
    public static final String SYNC_NO_NICK = "discordlink.nonick";
    public static final String CONVERT_PERM = "discordlink.convert";
    public static final String NICK_OPTIONS = "discordlink.picknick";

    /**
     * Takes an untyped object so that callers need no BungeeCord types; anything that is not a
     * BungeeCord CommandSender, null included, is denied. For example, a sender holding only
     * discordlink.* passes canConvert.
     */
    private boolean hasPermission(Object o, String permString) {
        if (o instanceof CommandSender) {
            CommandSender sender = (CommandSender) o;
            return sender.hasPermission("discordlink.*") || sender.hasPermission(permString);
        }
        return false;
    }

    @Override
    public boolean canUnlink(Object sender) {
        return hasPermission(sender, UNLINK_PERM);
    }

    @Override
    public boolean isNoNick(Object sender) {
        return hasPermission(sender, SYNC_NO_NICK);
    }

    @Override
    public boolean canConvert(Object sender) {
        return hasPermission(sender, CONVERT_PERM);
    }

    @Override
    public boolean hasNickOptions(Object sender) {
        return hasPermission(sender, NICK_OPTIONS);
    }

}
