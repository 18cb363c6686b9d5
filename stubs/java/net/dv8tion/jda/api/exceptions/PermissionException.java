// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.exceptions;

/** The bot may not do this (thrown when the request is made, before it is sent). */
public class PermissionException extends RuntimeException {

    public PermissionException(String reason) {
        super(reason);
    }
}
