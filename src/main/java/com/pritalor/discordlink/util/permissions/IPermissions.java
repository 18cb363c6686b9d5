/*
 * Platform-neutral permission checks that take the sender as a plain Object.
 */
package com.pritalor.discordlink.util.permissions;

public interface IPermissions {

    boolean canUnlink(Object sender);

    boolean isNoNick(Object sender);

    boolean canConvert(Object sender);

    boolean hasNickOptions(Object sender);

}
