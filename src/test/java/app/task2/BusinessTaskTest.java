package app.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.service.task.task.BusinessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.core.service.task.executor.AsyncTasks;
import app.task2.manager.TaskManager;

@RunWith(RobolectricTestRunner.class)

public class BusinessTaskTest {

    /**
     * Holds its pool thread on release for up to 5 s and records that thread. It then reports
     * success with the data "loaded".
     */
    static class LoadTask extends BusinessTask<String> {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<Thread> worker = new AtomicReference<>();

        LoadTask(int id, BusinessCallback callback) {
            super(id, callback, true);
        }

        @Override
        public void runTask(AsyncTasks.TaskContext context) {
            worker.set(Thread.currentThread());
            try {
                // The 5 s timeout keeps an unreleased task from blocking a pool thread for good.
                // On timeout or interrupt it still reports success.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            businessResult.mResultCode = BusinessResult.RESULT_OK;
            businessResult.setData("loaded");
            notifyCallback();
        }
    }

    /**
     * Waits up to 200 × 10 ms, about 2 s, draining the main looper each time because the callback
     * is posted there. Returns null on timeout.
     */
    private static BusinessResult awaitResult(AtomicReference<BusinessResult> holder) throws InterruptedException {
        for (int i = 0; i < 200 && holder.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return holder.get();
    }

    @Test
    public void taskRunsOnWorkerAndCallsBackOnMainThread() throws Exception {
        AtomicReference<BusinessResult> result = new AtomicReference<>();
        AtomicReference<Thread> callbackThread = new AtomicReference<>();
        BusinessCallback callback = r -> {
            callbackThread.set(Thread.currentThread());
            result.set(r);
        };
        LoadTask task = new LoadTask(7, callback);
        task.execute();
        // Released only after execute, so the task finishes on its worker thread.
        task.release.countDown();

        BusinessResult r = awaitResult(result);
        assertNotNull(r);
        assertEquals(7, r.id);
        assertTrue(r.isSuccessful());
        assertEquals("loaded", r.getData());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        assertTrue(task.worker.get() != Looper.getMainLooper().getThread());
        assertTrue(task.isFinished());
    }

    @Test(expected = IllegalStateException.class)
    public void aTaskRunsOnlyOnce() {
        LoadTask task = new LoadTask(1, r -> { });
        task.execute();
        task.release.countDown();
        // The second execute must throw even though the first run may still be under way.
        task.execute();
    }

    @Test
    public void cancellingQueuedTasksReportsCancelled() throws Exception {
        TaskManager manager = new TaskManager();
        AtomicReference<BusinessResult> result = new AtomicReference<>();
        BusinessCallback callback = result::set;
        // Fill the pool so the last task waits in the queue.
        LoadTask[] blockers = new LoadTask[Runtime.getRuntime().availableProcessors() + 1];
        // Each blocker holds a pool thread until it is released below.
        for (int i = 0; i < blockers.length; i++) {
            blockers[i] = new LoadTask(100 + i, r -> { });
            blockers[i].execute();
        }
        LoadTask queued = new LoadTask(3, callback);
        manager.register(queued);
        queued.execute();
        // Cancelled while it is still queued. The blockers are released only afterwards, so it
        // cannot start first.
        manager.cancelAll();
        for (LoadTask b : blockers) b.release.countDown();

        BusinessResult r = awaitResult(result);
        assertNotNull(r);
        assertEquals(BusinessResult.RESULT_CANCELED, r.mResultCode);
        // The manager no longer holds the cancelled task.
        assertEquals(0, manager.size());
    }
}
