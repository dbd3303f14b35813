package app.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A pool whose waiting tasks run by priority, higher first, and in submission order within one
 * priority.
 */
public class PriorityThreadPool {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private static final AsyncTasks.TaskContext CONTEXT = new AsyncTasks.TaskContext() {
    };

    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor;

    public PriorityThreadPool(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        // Core and max sizes are equal because the PriorityBlockingQueue is unbounded, so the pool
        // would never grow past the core size. With allowCoreThreadTimeOut, idle threads exit
        // after 30 s.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), r -> {
                    Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public void submit(AsyncTasks.Task2 task, Priority priority) {
        // execute queues the Entry itself, without wrapping it, so the queue can order entries by
        // compareTo. The order applies only to waiting tasks; running ones are not interrupted.
        executor.execute(new Entry(task, priority, sequence.getAndIncrement()));
    }

    private static final class Entry implements Runnable, Comparable<Entry> {
        private final AsyncTasks.Task2 task;
        private final Priority priority;
        private final long order;

        Entry(AsyncTasks.Task2 task, Priority priority, long order) {
            this.task = task;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            task.run(CONTEXT);
        }

        @Override
        public int compareTo(Entry other) {
            // Comparing other to this reverses the enum order, so HIGH sorts first: HIGH against
            // LOW gives a negative value.
            int byPriority = other.priority.compareTo(priority);
            // Within one priority, the lower sequence number, i.e. the earlier submission, runs
            // first.
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }
    }
}
