// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.exceptions;

/** The target role or member is not below the bot's highest role. */
public class HierarchyException extends PermissionException {

    public HierarchyException(String reason) {
        super(reason);
    }
}
