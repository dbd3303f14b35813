/*
 * Thread pool that orders its waiting tasks by priority. Every submission is wrapped in a
 * PriorityTask and queued in a PriorityBlockingQueue, whose PoolTask entries compare by their
 * wrapped PriorityTask. Higher priority values run first, and ties are broken by a global
 * submission counter, earliest or latest first depending on the fifo flag. Ordering affects only
 * tasks that wait in the queue; while fewer than the core number of threads run, the executor
 * starts a task at once.
 */
package task.pool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadPool extends ThreadPool {

    public static class PriorityTask<T> implements PriorityProvider<T>, Comparable<PriorityTask> {

        public final int priority;
        public final long order;
        public final ThreadPool.Task2<T> task;
        public final boolean fifo;
        /**
         * All PriorityTask instances share this counter, so order values keep rising across every
         * pool in the process.
         */
        public static final AtomicLong sequence = new AtomicLong(0);

        public PriorityTask(ThreadPool.Task2<T> task, int priority, boolean fifo) {
            this.task = task;
            this.priority = priority;
            this.fifo = fifo;
            order = sequence.getAndIncrement();
        }

        /**
         * This is not the ordering priority: ThreadPool reads it as the permit type to hold while
         * executing, which is 1 unless the wrapped task supplies its own.
         */
        @Override
        public int getPriority() {
            if (task instanceof PriorityProvider) {
                return ((PriorityProvider) task).getPriority();
            }
            return 1;
        }

        @Override
        public T execute(Token cancel) {
            return task.execute(cancel);
        }

        @Override
        public int compareTo(PriorityTask another) {
            int result = 0;
            if (priority > another.priority) {
                result = -1;  // 当前任务优先级更高，需要排到前面去
            } else if (priority < another.priority) {
                result = 1;  // 当前任务优先级低，排在后面
            } else {
                result = compareOrder(another);
            }
            return result;
        }

        /**
         * Example: A has order 5 and B has order 7, with the same priority. With fifo,
         * A.compareTo(B) is -1 and A runs first; without fifo it is 1 and B runs first.
         */
        public final int compareOrder(PriorityTask another) {
            int result = 0;
            if (order < another.order) {
                result = -1;
            } else if (order > another.order) {
                result = 1;
            }
            // fifo: earlier submitted tasks first; otherwise later ones first
            return fifo ? result : -result;
        }

    }

    public static class PriorityConfig {

        public final int priority;
        public final boolean fifo;

        public static final PriorityConfig DEFAULT = new PriorityConfig(0, true);

        public PriorityConfig(int priority, boolean fifo) {
            this.priority = priority;
            this.fifo = fifo;
        }
    }

    public PriorityThreadPool() {
        // Core and maximum size are both the CPU count plus one, for example 9 threads on 8
        // processors.
        this("priority-thread-pool", CPU_COUNT + 1, CPU_COUNT + 1);
    }

    public PriorityThreadPool(String name, int corePoolSize, int maximumPoolSize) {
        super(name, corePoolSize, maximumPoolSize, new PriorityBlockingQueue<Runnable>());
    }


    public <T> Provider<T> submitDefault(Task2<T> task) {
        return submitWithConfig(task, null, null);
    }

    public <T> Provider<T> submitWithConfig(Task2<T> task, TaskListener<T> listener, PriorityConfig config) {
        return submitInternal(task, listener, config, false);
    }

    @Override
    public <T> Provider<T> submit(Task2<T> task, TaskListener<T> listener, boolean highPrority) {
        return submitInternal(task, listener, PriorityConfig.DEFAULT, highPrority);
    }

    public <T> Provider<T> submitInternal(Task2<T> task, TaskListener<T> listener, PriorityConfig config, boolean callbackOnMain) {
        if (config == null) {
            config = PriorityConfig.DEFAULT;
        }
        return super.submit(new PriorityTask<T>(task, config.priority, config.fifo), listener, callbackOnMain);
    }
}
