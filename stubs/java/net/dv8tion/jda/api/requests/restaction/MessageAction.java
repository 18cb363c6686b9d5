// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.requests.restaction;

import java.util.function.Supplier;

import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.requests.RestAction;

/** Sending or editing a message. */
public class MessageAction extends RestAction<Message> {

    public MessageAction(Supplier<Message> work) {
        super(work);
    }
}
