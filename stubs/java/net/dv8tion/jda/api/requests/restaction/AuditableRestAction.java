// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.requests.restaction;

import java.util.function.Supplier;

import net.dv8tion.jda.api.requests.RestAction;

/** A request that shows in the guild's audit log (the reason is kept, nothing more). */
public class AuditableRestAction<T> extends RestAction<T> {

    private String reason;

    public AuditableRestAction(Supplier<T> work) {
        super(work);
    }

    public AuditableRestAction<T> reason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getReason() {
        return reason;
    }
}
