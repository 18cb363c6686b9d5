/*
 * Checks whether a command sender may unlink or sync accounts.
 */
package com.pritalor.discordlink;

import org.bukkit.command.CommandSender;

public class Permissions {

    private static final String UNLINK_PERM = "discordlink.unlink";
    private static final String SYNC_PERM = "discordlink.sync";

    public static boolean canUnlink(CommandSender sender) {
        return hasPermission(sender, UNLINK_PERM);
    }

    public static boolean canSync(CommandSender sender) {
        return hasPermission(sender, SYNC_PERM);
    }

    /**
     * Either node is enough: a sender holding only discordlink.* passes both canUnlink and
     * canSync.
     */
    private static boolean hasPermission(CommandSender sender, String permString) {
        return sender.hasPermission("discordlink.*") || sender.hasPermission(permString);
    }

}
