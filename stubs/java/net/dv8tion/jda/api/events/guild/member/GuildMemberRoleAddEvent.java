// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.guild.member;

import java.util.List;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;

/** Roles were added: by the bot (Discord echoes it) or by an admin on Discord. */
public class GuildMemberRoleAddEvent extends Event {

    private final Member member;
    private final List<Role> roles;

    public GuildMemberRoleAddEvent(JDA api, Member member, List<Role> roles) {
        super(api);
        this.member = member;
        this.roles = List.copyOf(roles);
    }

    public List<Role> getRoles() {
        return roles;
    }

    public Member getMember() {
        return member;
    }

    public User getUser() {
        return member.getUser();
    }

    public Guild getGuild() {
        return member.getGuild();
    }
}
