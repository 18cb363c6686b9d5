// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dv8tion.jda.api.requests.RestAction;

/** Messages fetched from a channel, newest first. */
public class MessageHistory {

    private final MessageChannel channel;
    private final List<Message> history = new ArrayList<>();

    public MessageHistory(MessageChannel channel) {
        this.channel = channel;
    }

    public MessageChannel getChannel() {
        return channel;
    }

    public synchronized List<Message> getRetrievedHistory() {
        return Collections.unmodifiableList(new ArrayList<>(history));
    }

    public synchronized int size() {
        return history.size();
    }

    public synchronized boolean isEmpty() {
        return history.isEmpty();
    }

    /** A retrieved message, or null when it is not in this history. */
    public synchronized Message getMessageById(long id) {
        for (Message message : history) {
            if (message.getIdLong() == id) {
                return message;
            }
        }
        return null;
    }

    public Message getMessageById(String id) {
        return getMessageById(Long.parseUnsignedLong(id));
    }

    /** Fetches up to amount older messages than those retrieved so far (the latest ones at first). */
    public RestAction<List<Message>> retrievePast(int amount) {
        if (amount < 1 || amount > 100) {
            throw new IllegalArgumentException("Amount must be between 1 and 100");
        }
        return new RestAction<>(() -> {
            synchronized (this) {
                long before = history.isEmpty() ? Long.MAX_VALUE : history.get(history.size() - 1).getIdLong();
                List<Message> found = channel.before(before, amount);
                history.addAll(found);
                return found;
            }
        });
    }

    synchronized void standinAdd(Message message) {
        history.add(message);
    }
}
