// Stand-in for JDA 4 (not the real library): only the members DiscordLink calls.
package net.dv8tion.jda.api.requests;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import standin.discord.Discord;

/**
 * A request to the in-memory Discord. Nothing happens until it is queued or completed; the work
 * then runs on the REST thread, and the callbacks after it on that same thread.
 */
public class RestAction<T> {

    private final Supplier<T> work;

    public RestAction(Supplier<T> work) {
        this.work = work;
    }

    /** What the request does; runs on the REST thread. */
    protected T execute() {
        return work.get();
    }

    public void queue() {
        queue(null, null);
    }

    public void queue(Consumer<? super T> success) {
        queue(success, null);
    }

    public void queue(Consumer<? super T> success, Consumer<? super Throwable> failure) {
        Discord.rest(() -> run(success, failure));
    }

    public ScheduledFuture<?> queueAfter(long delay, TimeUnit unit) {
        return queueAfter(delay, unit, null, null);
    }

    public ScheduledFuture<?> queueAfter(long delay, TimeUnit unit, Consumer<? super T> success) {
        return queueAfter(delay, unit, success, null);
    }

    public ScheduledFuture<?> queueAfter(long delay, TimeUnit unit, Consumer<? super T> success,
                                         Consumer<? super Throwable> failure) {
        return Discord.restLater(() -> run(success, failure), delay, unit);
    }

    /**
     * Runs the request and waits for it. Like JDA, refuses to run inside a callback of another
     * request, where waiting could deadlock.
     */
    public T complete() {
        if (Discord.onRestThread()) {
            throw new IllegalStateException("Preventing use of complete() in callback threads! This operation can be a deadlock cause");
        }
        return Discord.onRest(this::execute);
    }

    public CompletableFuture<T> submit() {
        CompletableFuture<T> future = new CompletableFuture<>();
        queue(future::complete, future::completeExceptionally);
        return future;
    }

    public <O> RestAction<O> map(Function<? super T, ? extends O> map) {
        return new RestAction<>(() -> map.apply(execute()));
    }

    public <O> RestAction<O> flatMap(Function<? super T, ? extends RestAction<O>> flatMap) {
        return new RestAction<>(() -> flatMap.apply(execute()).execute());
    }

    private void run(Consumer<? super T> success, Consumer<? super Throwable> failure) {
        T value;
        try {
            value = execute();
        } catch (Throwable t) {
            if (failure != null) {
                try {
                    failure.accept(t);
                } catch (Throwable t2) {
                    Discord.error("Encountered error while processing failure consumer", t2);
                }
            } else {
                Discord.print("[JDA] RestAction queue returned failure: [" + t.getClass().getSimpleName() + "] " + t.getMessage());
            }
            return;
        }
        if (success != null) {
            try {
                success.accept(value);
            } catch (Throwable t) {
                Discord.error("Encountered error while processing success consumer", t);
            }
        }
    }
}
