/*
 * A static facade that gets the platform permission checker from ClassSelector on first load and
 * delegates each query to it.
 */
package com.pritalor.discordlink.util.permissions;

import com.pritalor.discordlink.util.ClassSelector;

public class Permissions {

    /**
     * Public and non-final, so any code may replace the checker after the static initializer has
     * run.
     */
    public static IPermissions permissions;
    static {
        permissions = ClassSelector.selectPermissions();
    }

    public static boolean canUnlink(Object sender) {
        return permissions.canUnlink(sender);
    }

    public static boolean isNoNick(Object sender) {
        return permissions.isNoNick(sender);
    }

    public static boolean canConvert(Object sender) {
        return permissions.canConvert(sender);
    }

    public static boolean hasNickOptions(Object sender) {
        return permissions.hasNickOptions(sender);
    }

}
