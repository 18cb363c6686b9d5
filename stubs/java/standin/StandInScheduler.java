// Stand-in server core (not the real Bukkit server): runs the plugin in memory for the console and tests.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * One main thread ("Server thread") ticking 20 times a second. Every task, async ones too, waits
 * in one queue until its tick; the main thread runs sync tasks itself and hands async ones to a
 * pool. runTask and runTaskAsynchronously are due at once; delays count ticks of 50 ms.
 */
public final class StandInScheduler implements BukkitScheduler {

    private static final long TICK_NANOS = 50_000_000L;

    private final Object lock = new Object();
    private final PriorityQueue<Task> queue = new PriorityQueue<>(
            Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id));
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger asyncInFlight = new AtomicInteger();
    private volatile boolean running;
    private volatile Thread mainThread;
    private volatile long startNanos = System.nanoTime();
    private ExecutorService asyncPool;

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable body;
        final boolean async;
        final long due;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean async, long due) {
            this.owner = owner;
            this.body = body;
            this.async = async;
            this.due = due;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return !async;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            synchronized (lock) {
                queue.remove(this);
            }
        }

        void execute() {
            if (cancelled) {
                return;
            }
            try {
                body.run();
            } catch (Throwable t) {
                String who = owner == null ? "the stand-in" : owner.getDescription().getFullName();
                Log.server("WARN", "Plugin " + who + " generated an exception while executing task " + id);
                Log.trace(t);
            }
        }
    }

    /** The current tick, counted from start(). */
    public long currentTick() {
        return (System.nanoTime() - startNanos) / TICK_NANOS;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        synchronized (lock) {
            queue.clear();
        }
        startNanos = System.nanoTime();
        asyncPool = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "Stand-in async task");
            thread.setDaemon(true);
            return thread;
        });
        running = true;
        Thread thread = new Thread(this::loop, "Server thread");
        thread.setDaemon(true);
        mainThread = thread;
        thread.start();
    }

    /** Ends the main thread (after its current task), drops queued tasks, lets async tasks end (5 s). */
    public void stop() {
        Thread thread;
        ExecutorService pool;
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            thread = mainThread;
            pool = asyncPool;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (lock) {
            queue.clear();
        }
        pool.shutdown();
        try {
            if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
                Log.server("WARN", "Async tasks still running after 5 s");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mainThread = null;
    }

    private void loop() {
        while (running) {
            Task task;
            synchronized (lock) {
                task = queue.peek();
                long now = currentTick();
                if (task == null || task.due > now) {
                    long waitMs = 50;
                    if (task != null) {
                        long dueNanos = startNanos + task.due * TICK_NANOS;
                        waitMs = Math.max(1, Math.min(50, (dueNanos - System.nanoTime()) / 1_000_000L));
                    }
                    try {
                        lock.wait(waitMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                queue.poll();
            }
            if (task.cancelled) {
                continue;
            }
            if (task.async) {
                submitAsync(task::execute);
            } else {
                task.execute();
            }
        }
    }

    private void submitAsync(Runnable body) {
        asyncInFlight.incrementAndGet();
        try {
            asyncPool.execute(() -> {
                try {
                    body.run();
                } finally {
                    asyncInFlight.decrementAndGet();
                }
            });
        } catch (RuntimeException rejected) {
            asyncInFlight.decrementAndGet();
        }
    }

    private Task schedule(Plugin plugin, Runnable body, boolean async, long delay) {
        if (body == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        Task task = new Task(plugin, body, async, currentTick() + Math.max(0, delay));
        if (running) {
            synchronized (lock) {
                queue.add(task);
                lock.notifyAll();
            }
        }
        return task;
    }

    /** Runs code of the stand-in itself (no plugin) on the main thread at once. */
    public BukkitTask runMain(Runnable body) {
        return schedule(null, body, false, 0);
    }

    /** Runs code of the stand-in itself (no plugin) on the async pool, counted by waitIdle. */
    public void runAsync(Runnable body) {
        if (running) {
            submitAsync(body);
        } else {
            Thread thread = new Thread(body, "Stand-in async task");
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay);
    }

    /** Drops the plugin's queued tasks (running ones go on). */
    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (lock) {
            List<Task> drop = new ArrayList<>();
            for (Task task : queue) {
                if (task.owner == plugin) {
                    drop.add(task);
                }
            }
            for (Task task : drop) {
                task.cancelled = true;
                queue.remove(task);
            }
        }
    }

    private boolean hasTaskDueSoon() {
        long soon = currentTick() + 1;
        synchronized (lock) {
            for (Task task : queue) {
                if (!task.cancelled && task.due <= soon) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits until no task is due within a tick and no async task runs: two passes in a row of
     * (a marker task through the main thread, then no async task running, then nothing due) so a
     * task that was running on the main thread during the first pass has ended. False after the
     * timeout (or at once on the main thread, which cannot wait for itself).
     */
    public boolean waitIdle(long timeoutMs) {
        if (!running) {
            return true;
        }
        if (isMainThread()) {
            return false;
        }
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        int cleanPasses = 0;
        try {
            while (running && cleanPasses < 2) {
                CountDownLatch marker = new CountDownLatch(1);
                runMain(marker::countDown);
                long left = deadline - System.nanoTime();
                if (left <= 0 || !marker.await(left, TimeUnit.NANOSECONDS)) {
                    return !running;
                }
                while (asyncInFlight.get() > 0) {
                    if (System.nanoTime() > deadline) {
                        return false;
                    }
                    Thread.sleep(5);
                }
                if (!hasTaskDueSoon() && asyncInFlight.get() == 0) {
                    cleanPasses++;
                } else {
                    cleanPasses = 0;
                    if (System.nanoTime() > deadline) {
                        return false;
                    }
                    Thread.sleep(5);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
