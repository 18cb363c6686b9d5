// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.exceptions;

import net.dv8tion.jda.api.Permission;

/** The bot lacks a permission in the guild. */
public class InsufficientPermissionException extends PermissionException {

    private final Permission permission;

    public InsufficientPermissionException(Permission permission) {
        super("Cannot perform action due to a lack of Permission. Missing permission: " + permission);
        this.permission = permission;
    }

    public Permission getPermission() {
        return permission;
    }
}
