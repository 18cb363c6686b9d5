/*
 * Watches boost-time changes on guild members and acts only on a new or renewed boost. For every
 * booster, the "anyone" command list runs inside Scheduler.run, with the Discord tag, name and
 * nickname filled in. The "linked" list runs from the LinkCache callback only when the member has
 * a linked Minecraft account whose player name resolves, and it also fills in the player name and
 * UUID.
 */
package com.pritalor.discordlink.discord;

import com.pritalor.discordlink.DiscordLink;
import com.pritalor.discordlink.config.PluginConfig;
import com.pritalor.discordlink.link.LinkCache;
import com.pritalor.discordlink.plugin.MinecraftServer;
import com.pritalor.discordlink.plugin.Scheduler;

import java.time.OffsetDateTime;
import java.util.UUID;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.guild.member.update.GuildMemberUpdateBoostTimeEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

/**
 * Runs the boost commands of config.yml as the console when a member boosts the guild. The
 * constructor registers the listener with JDA.
 */
public class NitroListener extends ListenerAdapter {

    private JDA jda;

    public NitroListener() {
        this.jda = DiscordLink.getJDA();
        jda.addEventListener(this);
    }

    @Override
    public void onGuildMemberUpdateBoostTime(GuildMemberUpdateBoostTimeEvent e) {

        OffsetDateTime oldTime = e.getOldTimeBoosted();
        OffsetDateTime newTime = e.getNewTimeBoosted();

        // user boosted
        if (oldTime == null && newTime != null || (newTime != null && oldTime != null && newTime.isAfter(oldTime))) {

            Member member = e.getMember();
            User user = member.getUser();

            //anyone boosts
            Scheduler.run(() -> {
                for (String command : PluginConfig.getBoostCommandsAnyone()) {
                    // Discord values pass through asArgument so a name with spaces stays a single
                    // command argument.
                    String effectiveCommand = command.replace("%discord-tag%", asArgument(user.getAsTag()))
                            .replace("%discord-name%", asArgument(user.getName()))
                            .replace("%discord-nick%", asArgument(member.getEffectiveName()));
                    MinecraftServer.dispatchCommand(effectiveCommand);
                }
            });

            //linked user boosts
            long discordID = user.getIdLong();

            LinkCache.getLink(discordID, link -> {
                if (link != null && link.isLinked()) {
                    UUID minecraftID = link.getMinecraftId();
                    //get player name, online or offline
                    String playerName = MinecraftServer.getPlayerName(minecraftID, null);
                    if (playerName != null) {
                        for (String command : PluginConfig.getBoostCommandsLinked()) {
                            String effectiveCommand = command.replace("%discord-tag%", asArgument(user.getAsTag()))
                                    .replace("%discord-name%", asArgument(user.getName()))
                                    .replace("%discord-nick%", asArgument(member.getEffectiveName()))
                                    .replace("%player%", playerName)
                                    .replace("%player-id%", minecraftID.toString());
                            MinecraftServer.dispatchCommand(effectiveCommand);
                        }
                    }
                }
            });
        }

        super.onGuildMemberUpdateBoostTime(e);
    }

    /**
     * Null becomes an empty string, and each run of whitespace becomes one underscore, e.g. "Cool
     * Nick" gives "Cool_Nick".
     */
    private static String asArgument(String value) {
        return value == null ? "" : value.replaceAll("\\s+", "_");
    }

}
