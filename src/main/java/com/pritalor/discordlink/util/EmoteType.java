package com.pritalor.discordlink.util;

import com.pritalor.discordlink.DiscordLink;

import java.io.InputStream;
import java.util.List;

import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Icon;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.Role;

/**
 * Plugin-owned guild emotes. LINK is named "accountlink" and loads the resource "emotes/link.png".
 */
public enum EmoteType {

    LINK,
    UNLINK;

    private static Guild guild;

    /**
     * Must run after the guild is available and before exists, getEmote or register are called.
     */
    public static void init() {
        guild = DiscordLink.getGuild();
    }

    private String name;
    private String file;

    EmoteType() {
        this.name = "account" + this.toString().toLowerCase();
        this.file = "emotes/" + this.toString().toLowerCase() + ".png";
    }

    /**
     * Checks if emote exists on guild
     *
     * @return true if it does exist
     */
    public boolean exists() {
        // Exact, case-sensitive name match (ignoreCase is false).
        List<Emote> emotes = guild.getEmotesByName(name, false);
        return emotes.size() > 0;
    }

    /**
     * Get the matching emote
     *
     * @return the emote
     */
    public Emote getEmote() {
        // Throws if no emote has this name; call exists() first.
        return guild.getEmotesByName(name, false).get(0);
    }


    /**
     * Register the emote on the guild
     *
     * @param channel channel to respond to on failure
     * @return true if it registered successfully
     */
    public boolean register(MessageChannel channel) {

        // An emote that is already present counts as success, and nothing is uploaded.
        if (!exists()) {
            try {
                try (InputStream is = DiscordLink.getPlugin().getResource(file)) {
                    // complete() blocks the calling thread until Discord answers.
                    guild.createEmote(name, Icon.from(is), new Role[0]).complete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                SendDiscord.error(channel, e.getMessage());
            }
            return false;
        } else {
            return true;
        }


    }

}
