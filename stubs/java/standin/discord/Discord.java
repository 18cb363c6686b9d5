// Stand-in runtime of the in-memory Discord behind the JDA stand-in (not a real library): threads, ids, output.
package standin.discord;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.Emote;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.GenericEvent;
import net.dv8tion.jda.api.hooks.EventListener;

/**
 * Like JDA, two threads: one runs the REST requests of RestAction (and their callbacks), in
 * order; the other delivers the gateway events to the listeners. All Discord state changes happen
 * on the REST thread, so there is a single writer.
 */
public final class Discord {

    private static volatile Thread restThread;
    private static final ScheduledThreadPoolExecutor REST = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "JDA RateLimit-Worker");
        t.setDaemon(true);
        restThread = t;
        return t;
    });
    private static final ThreadPoolExecutor EVENTS = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "JDA MainWS-ReadThread");
                t.setDaemon(true);
                return t;
            });

    /** Tasks submitted and not finished yet (REST and events). */
    private static final AtomicInteger busy = new AtomicInteger();
    /** Due times (System.nanoTime) of delayed REST tasks not started yet. */
    private static final Set<long[]> delayed = ConcurrentHashMap.newKeySet();

    /** Message ids and the ids of channels made at run time: 700000000000000001 and up. */
    private static final long FIRST_ID = 700000000000000000L;
    private static final AtomicLong ids = new AtomicLong(FIRST_ID);

    private Discord() {
    }

    public static long nextId() {
        return ids.incrementAndGet();
    }

    public static boolean onRestThread() {
        return Thread.currentThread() == restThread;
    }

    /** Runs a task on the REST thread, after the ones already queued. */
    public static void rest(Runnable task) {
        busy.incrementAndGet();
        REST.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                error("uncaught on the REST thread", t);
            } finally {
                busy.decrementAndGet();
            }
        });
    }

    public static ScheduledFuture<?> restLater(Runnable task, long delay, TimeUnit unit) {
        long[] due = {System.nanoTime() + unit.toNanos(delay)};
        delayed.add(due);
        return REST.schedule(() -> {
            busy.incrementAndGet();
            delayed.remove(due);
            try {
                task.run();
            } catch (Throwable t) {
                error("uncaught on the REST thread", t);
            } finally {
                busy.decrementAndGet();
            }
        }, delay, unit);
    }

    /**
     * Runs work on the REST thread and waits for it (inline when already there). Exceptions of the
     * work are thrown here as they are.
     */
    public static <T> T onRest(Callable<T> work) {
        if (onRestThread()) {
            return call(work);
        }
        busy.incrementAndGet();
        Future<T> future = REST.submit(() -> {
            try {
                return work.call();
            } finally {
                busy.decrementAndGet();
            }
        });
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static <T> T call(Callable<T> work) {
        try {
            return work.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers an event to the JDA's listeners on the event thread. */
    public static void fire(JDA jda, GenericEvent event) {
        busy.incrementAndGet();
        EVENTS.execute(() -> {
            try {
                for (Object listener : jda.getRegisteredListeners()) {
                    try {
                        ((EventListener) listener).onEvent(event);
                    } catch (Throwable t) {
                        error("One of the EventListeners had an uncaught exception ("
                                + event.getClass().getSimpleName() + ")", t);
                    }
                }
            } finally {
                busy.decrementAndGet();
            }
        });
    }

    /**
     * True when no REST task or event is running or queued, and no delayed REST task is due within a
     * second.
     */
    public static boolean isIdle() {
        if (busy.get() > 0) {
            return false;
        }
        long soon = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        for (long[] due : delayed) {
            if (due[0] <= soon) {
                return false;
            }
        }
        return true;
    }

    /** Waits until isIdle() holds twice in a row; false if the timeout passed first. */
    public static boolean awaitIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        int calm = 0;
        while (System.currentTimeMillis() < end) {
            calm = isIdle() ? calm + 1 : 0;
            if (calm >= 2) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** A new in-memory Discord starts its ids again from 700000000000000001. */
    public static void resetIds() {
        ids.set(FIRST_ID);
    }

    /**
     * Like JDA's shutdown: lets the requests and events already queued finish (up to 3 s), then
     * drops the delayed ones (queueAfter) that are not due yet.
     */
    public static void shutdown() {
        long end = System.currentTimeMillis() + 3000;
        while (busy.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        for (Runnable task : REST.getQueue().toArray(new Runnable[0])) {
            if (task instanceof java.util.concurrent.RunnableScheduledFuture
                    && ((java.util.concurrent.RunnableScheduledFuture<?>) task).getDelay(TimeUnit.NANOSECONDS) > 0) {
                ((java.util.concurrent.RunnableScheduledFuture<?>) task).cancel(false);
                REST.remove(task);
            }
        }
        delayed.clear();
    }

    // ~~~~~~~~~~~~~ output ~~~~~~~~~~~~~

    public static void print(String line) {
        standin.Out.println(line);
    }

    public static void error(String what, Throwable t) {
        print("[JDA] " + what + ": " + t);
        t.printStackTrace();
    }

    /** "bot" for the bot's own account, otherwise the user's name. */
    public static String who(User user) {
        return user.equals(user.getJDA().getSelfUser()) ? "bot" : user.getName();
    }

    public static String oneLine(String text) {
        return text == null ? "" : text.replace("\r", "").replace("\n", "\\n");
    }

    public static String emoji(MessageReaction.ReactionEmote emote) {
        return emote.isEmote() ? ":" + emote.getName() + ":" : emote.getName();
    }

    public static String emoji(Emote emote) {
        return ":" + emote.getName() + ":";
    }

    /** One line for an embed: only the parts that are set, each with its label. */
    public static String describe(MessageEmbed embed) {
        StringBuilder b = new StringBuilder("embed:");
        String sep = " ";
        if (embed.getAuthor() != null) {
            b.append(sep).append("author ").append(quote(embed.getAuthor().getName()));
            sep = " / ";
        }
        if (embed.getTitle() != null) {
            b.append(sep).append("title ").append(quote(embed.getTitle()));
            sep = " / ";
        }
        if (embed.getDescription() != null) {
            b.append(sep).append(quote(embed.getDescription()));
            sep = " / ";
        }
        for (MessageEmbed.Field field : embed.getFields()) {
            b.append(sep).append("field ").append(quote(field.getName())).append(" = ").append(quote(field.getValue()));
            sep = " / ";
        }
        if (embed.getImage() != null) {
            b.append(sep).append("image ").append(embed.getImage().getUrl());
            sep = " / ";
        }
        if (embed.getThumbnail() != null) {
            b.append(sep).append("thumbnail ").append(embed.getThumbnail().getUrl());
            sep = " / ";
        }
        if (embed.getFooter() != null) {
            b.append(sep).append("footer ").append(quote(embed.getFooter().getText()));
            sep = " / ";
        }
        if (embed.getColor() != null) {
            b.append(sep).append(String.format("color #%06x", embed.getColorRaw() & 0xFFFFFF));
        }
        return b.toString();
    }

    private static String quote(String s) {
        return "\"" + oneLine(s) + "\"";
    }
}
