/*
 * Creates numbered pool threads that set their own Android priority as they start.
 */
package task.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final public class PriorityThreadFactory implements ThreadFactory {

    public final int priority;
    public final AtomicInteger threadCount = new AtomicInteger();
    public final String namePrefix;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Threads are named prefix-0, prefix-1, and so on.
        return new Thread(r, namePrefix + "-" + threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // This is set inside run because Process.setThreadPriority with one argument
                // changes the calling thread, which here is the new thread itself.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        };
    }
}
