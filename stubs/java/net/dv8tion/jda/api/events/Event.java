// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.events;

import java.util.concurrent.atomic.AtomicLong;

import net.dv8tion.jda.api.JDA;

/** Base of the events. */
public abstract class Event implements GenericEvent {

    private static final AtomicLong responses = new AtomicLong();

    protected final JDA api;
    private final long responseNumber = responses.incrementAndGet();

    protected Event(JDA api) {
        this.api = api;
    }

    @Override
    public JDA getJDA() {
        return api;
    }

    @Override
    public long getResponseNumber() {
        return responseNumber;
    }
}
