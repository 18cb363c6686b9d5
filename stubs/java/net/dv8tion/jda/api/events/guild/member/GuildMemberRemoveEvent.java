// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.guild.member;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;

/** A member left the guild (or was kicked or banned). */
public class GuildMemberRemoveEvent extends Event {

    private final Guild guild;
    private final User user;
    private final Member member;

    public GuildMemberRemoveEvent(JDA api, Guild guild, User user, Member member) {
        super(api);
        this.guild = guild;
        this.user = user;
        this.member = member;
    }

    public Guild getGuild() {
        return guild;
    }

    public User getUser() {
        return user;
    }

    /** The member as it was before leaving. */
    public Member getMember() {
        return member;
    }
}
