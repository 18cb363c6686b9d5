// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.utils;

/** Options of a file sent with sendFile. */
public enum AttachmentOption {
    SPOILER
}
