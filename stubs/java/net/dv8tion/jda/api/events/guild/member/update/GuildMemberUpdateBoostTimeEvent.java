// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events.guild.member.update;

import java.time.OffsetDateTime;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.Event;

/** A member's boost time changed (started boosting: old null, new set). */
public class GuildMemberUpdateBoostTimeEvent extends Event {

    private final Member member;
    private final OffsetDateTime oldTime;
    private final OffsetDateTime newTime;

    /**
     * Unlike the JDA 4 constructor, this one takes no response number; the new boost time is read
     * from the member when the event is built.
     */
    public GuildMemberUpdateBoostTimeEvent(JDA api, Member member, OffsetDateTime oldTime) {
        super(api);
        this.member = member;
        this.oldTime = oldTime;
        this.newTime = member.getTimeBoosted();
    }

    public OffsetDateTime getOldTimeBoosted() {
        return oldTime;
    }

    public OffsetDateTime getNewTimeBoosted() {
        return newTime;
    }

    public OffsetDateTime getOldValue() {
        return oldTime;
    }

    public OffsetDateTime getNewValue() {
        return newTime;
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
