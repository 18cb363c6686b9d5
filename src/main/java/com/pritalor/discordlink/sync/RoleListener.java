/*
 * Listens for Discord role additions and removals and starts a sync for the member when the event
 * comes from the configured guild.
 */
package com.pritalor.discordlink.sync;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.link.Unlink;
import com.pritalor.discordlink.util.DiscordUtil;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleAddEvent;
import net.dv8tion.jda.api.events.guild.member.GuildMemberRoleRemoveEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

public class RoleListener extends ListenerAdapter {

    private JDA jda;
    private Guild guild;

    /**
     * Registering with JDA here means creating the object is what starts event delivery; the guild
     * is captured once and compared with equals on every event.
     */
    public RoleListener() {
        this.jda = DiscordLink.getJDA();
        this.guild = DiscordLink.getGuild();
        this.jda.addEventListener(this);
    }

    @Override
    public void onGuildMemberRoleAdd(GuildMemberRoleAddEvent e) {
        // No sync is started while shutting down; the superclass handler still runs either way.
        if (!DiscordLink.isShuttingDown()) {
            attemptSync(e.getMember(), e.getGuild());
        }
        super.onGuildMemberRoleAdd(e);
    }

    @Override
    public void onGuildMemberRoleRemove(GuildMemberRoleRemoveEvent e) {
        if (!DiscordLink.isShuttingDown()) {
            attemptSync(e.getMember(), e.getGuild());
        }
        super.onGuildMemberRoleRemove(e);
    }

    private void attemptSync(Member member, Guild guild) {
        // Nothing runs while the member is being unlinked or while DiscordUtil reports their roles
        // are already changing, so those role edits do not start another sync.
        long memberId = member.getIdLong();
        if (guild.equals(this.guild)) {
            if (!Unlink.isUnlinking(memberId)) {
                if (!DiscordUtil.isMembersRoleChanging(memberId)) {
                    SyncManager.processSync(member);
                }
            }
        }
    }

}
