// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.Permission;

/** A member or role: holds guild permissions. */
public interface IPermissionHolder extends ISnowflake {

    Guild getGuild();

    boolean hasPermission(Permission... permissions);
}
