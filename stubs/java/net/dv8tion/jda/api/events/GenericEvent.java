// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events;

import net.dv8tion.jda.api.JDA;

/** Any event the in-memory Discord sends to the listeners. */
public interface GenericEvent {

    JDA getJDA();

    long getResponseNumber();
}
