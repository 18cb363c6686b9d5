// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.exceptions.ErrorResponseException;
import net.dv8tion.jda.api.requests.ErrorResponse;
import net.dv8tion.jda.api.requests.RestAction;

/**
 * The DM between the bot and one user. Sending fails with "Cannot send messages to this user"
 * when the user is a bot, shares no guild with the bot, or takes no DMs (world file: dms: false).
 */
public class PrivateChannel extends MessageChannel {

    private final User user;

    /** Stand-in: made by User.openPrivateChannel. */
    public PrivateChannel(User user, long id) {
        super(user.getJDA(), id, user.getName());
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public ChannelType getType() {
        return ChannelType.PRIVATE;
    }

    /** Closing a DM hides it in the client; messages stay. */
    public RestAction<Void> close() {
        return new RestAction<>(() -> null);
    }

    @Override
    protected String label(User author) {
        return author.equals(jda.getSelfUser()) ? "DM " + user.getName() : "DM bot";
    }

    @Override
    protected void checkSend() {
    }

    @Override
    protected void checkDeliverable() {
        if (user.isBot() || !user.acceptsDms() || user.getMutualGuilds().isEmpty()) {
            throw new ErrorResponseException(ErrorResponse.CANNOT_SEND_TO_USER);
        }
    }

    @Override
    protected boolean canManageMessages() {
        return false;
    }

    @Override
    public String toString() {
        return "PC:" + user.getName() + "(" + getId() + ")";
    }
}
