// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.hooks;

import net.dv8tion.jda.api.events.GenericEvent;

/** Receives every event of the JDA it is registered with. */
public interface EventListener {

    void onEvent(GenericEvent event);
}
