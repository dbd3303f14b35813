/*
 * Routes tasks by an integer key to one of two single-thread executors built when the class loads,
 * so tasks with the same key run one after another in submission order.
 */
package net.rentarex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RepeaterExecutors {
    public static AtomicInteger threadCounter = new AtomicInteger(0);
    private static final int MAX_EXECUTOR_SIZE = 2;
    public static final ExecutorService[] executors = new ExecutorService[MAX_EXECUTOR_SIZE];

    static {
        for (int i = 0; i < MAX_EXECUTOR_SIZE; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    // Threads are numbered in the order the executors create them, which can
                    // differ from the executor index.
                    String format = String.format("RepeaterThread:%d", Integer.valueOf(RepeaterExecutors.getThreadCounter().getAndIncrement()));
                    return new Thread(runnable, format);
                }
            });
        }
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    // Tasks with the same index always run on the same single-thread executor.
    public static void execute(int i, Runnable runnable) {
        // Math.abs keeps negative keys in range: -3 % 2 is -1, which gives executor 1, while 4
        // goes to executor 0.
        executors[Math.abs(i % MAX_EXECUTOR_SIZE)].submit(runnable);
    }
}
