package com.alibaba.arch.paging;

import androidx.annotation.AnyThread;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs at most one request per RequestType (initial, before, after) on an executor and tells
 * listeners (added with addListener) each change as a status report (StatusReport: the status of
 * each type in initial, before and after; hasRunning() whether one is running, hasError() whether
 * one failed, getErrorFor(type) the failure of a type).
 * After the idea of the paging request helper of the Android architecture samples.
 */
public class PagingRequestHelper {

    private final Object lock = new Object();
    private final Executor retryService;
    @GuardedBy("lock")
    private final RequestQueue[] requestQueues = new RequestQueue[]{
            new RequestQueue(RequestType.INITIAL),
            new RequestQueue(RequestType.BEFORE),
            new RequestQueue(RequestType.AFTER)};
    @NonNull
    final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public PagingRequestHelper(@NonNull Executor retryService) {
        this.retryService = retryService;
    }

    /**
     * Adds a listener for status reports.
     */
    @AnyThread
    public boolean addListener(@NonNull Listener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(@NonNull Listener listener) {
        return listeners.remove(listener);
    }

    /**
     * Runs the request when no request of that type is running; returns whether it ran.
     */
    @AnyThread
    public boolean runIfNotRunning(@NonNull RequestType type, @NonNull Request request) {
        boolean hasListeners = !listeners.isEmpty();
        StatusReport report = null;
        synchronized (lock) {
            RequestQueue queue = requestQueues[type.ordinal()];
            if (queue.running != null) {
                return false;
            }
            queue.running = request;
            queue.status = Status.RUNNING;
            queue.failed = null;
            queue.lastError = null;
            if (hasListeners) {
                report = prepareStatusReportLocked();
            }
        }
        if (report != null) {
            dispatchReport(report);
        }
        final RequestWrapper wrapper = new RequestWrapper(request, this, type);
        wrapper.run();
        return true;
    }

    @GuardedBy("lock")
    private StatusReport prepareStatusReportLocked() {
        Throwable[] errors = new Throwable[]{
                requestQueues[0].lastError,
                requestQueues[1].lastError,
                requestQueues[2].lastError
        };
        return new StatusReport(
                getStatusForLocked(RequestType.INITIAL),
                getStatusForLocked(RequestType.BEFORE),
                getStatusForLocked(RequestType.AFTER),
                errors
        );
    }

    @GuardedBy("lock")
    private Status getStatusForLocked(RequestType type) {
        return requestQueues[type.ordinal()].status;
    }

    void recordResult(@NonNull RequestWrapper wrapper, @Nullable Throwable throwable) {
        StatusReport report = null;
        final boolean success = throwable == null;
        boolean hasListeners = !listeners.isEmpty();
        synchronized (lock) {
            RequestQueue queue = requestQueues[wrapper.type.ordinal()];
            queue.running = null;
            queue.lastError = throwable;
            if (success) {
                queue.failed = null;
                queue.status = Status.SUCCESS;
            } else {
                queue.failed = wrapper;
                queue.status = Status.FAILED;
            }
            if (hasListeners) {
                report = prepareStatusReportLocked();
            }
        }
        if (report != null) {
            dispatchReport(report);
        }
    }

    private void dispatchReport(StatusReport report) {
        for (Listener listener : listeners) {
            listener.onStatusChange(report);
        }
    }

    /**
     * Retries every failed request; returns whether any was retried.
     */
    public boolean retryAllFailed() {
        final RequestWrapper[] toBeRetried = new RequestWrapper[RequestType.values().length];
        boolean retried = false;
        synchronized (lock) {
            for (int i = 0; i < RequestType.values().length; i++) {
                toBeRetried[i] = requestQueues[i].failed;
                requestQueues[i].failed = null;
            }
        }
        for (RequestWrapper failed : toBeRetried) {
            if (failed != null) {
                failed.retry(retryService);
                retried = true;
            }
        }
        return retried;
    }

    static class RequestWrapper implements Runnable {
        @NonNull
        final Request request;
        @NonNull
        final PagingRequestHelper helper;
        @NonNull
        final RequestType type;

        RequestWrapper(@NonNull Request request, @NonNull PagingRequestHelper helper, @NonNull RequestType type) {
            this.request = request;
            this.helper = helper;
            this.type = type;
        }

        @Override
        public void run() {
            request.run(new Request.Callback(this, helper));
        }

        void retry(Executor service) {
            service.execute(() -> helper.runIfNotRunning(type, request));
        }
    }

    /**
     * A request; it must call the callback's recordSuccess or recordFailure exactly once.
     */
    public interface Request {
        void run(Callback callback);

        class Callback {
            private final AtomicBoolean called = new AtomicBoolean();
            private final RequestWrapper wrapper;
            private final PagingRequestHelper helper;

            Callback(RequestWrapper wrapper, PagingRequestHelper helper) {
                this.wrapper = wrapper;
                this.helper = helper;
            }

            public final void recordSuccess() {
                if (called.compareAndSet(false, true)) {
                    helper.recordResult(wrapper, null);
                } else {
                    throw new IllegalStateException("already called recordSuccess or recordFailure");
                }
            }

            public final void recordFailure(@NonNull Throwable throwable) {
                //noinspection ConstantConditions
                if (throwable == null) {
                    throw new IllegalArgumentException("You must provide a throwable describing the error to record the failure");
                }
                if (called.compareAndSet(false, true)) {
                    helper.recordResult(wrapper, throwable);
                } else {
                    throw new IllegalStateException("already called recordSuccess or recordFailure");
                }
            }
        }
    }

    /**
     * Status report: the status of the initial, before and after requests.
     */
    public static final class StatusReport {
        @NonNull
        public final Status initial;
        @NonNull
        public final Status before;
        @NonNull
        public final Status after;
        @NonNull
        private final Throwable[] errors;

        StatusReport(@NonNull Status initial, @NonNull Status before, @NonNull Status after, @NonNull Throwable[] errors) {
            this.initial = initial;
            this.before = before;
            this.after = after;
            this.errors = errors;
        }

        /**
         * Whether any request is running.
         */
        public boolean hasRunning() {
            return initial == Status.RUNNING || before == Status.RUNNING || after == Status.RUNNING;
        }

        /**
         * Whether any request failed.
         */
        public boolean hasError() {
            return initial == Status.FAILED || before == Status.FAILED || after == Status.FAILED;
        }

        /**
         * The failure of the given request type, or null.
         */
        @Nullable
        public Throwable getErrorFor(@NonNull RequestType type) {
            return errors[type.ordinal()];
        }

        @Override
        public String toString() {
            return "StatusReport{initial=" + initial + ", before=" + before + ", after=" + after
                    + ", errors=" + Arrays.toString(errors) + '}';
        }
    }

    public interface Listener {
        void onStatusChange(@NonNull StatusReport report);
    }

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    public enum RequestType {
        INITIAL,
        BEFORE,
        AFTER
    }

    class RequestQueue {
        @NonNull
        final RequestType requestType;
        @Nullable
        RequestWrapper failed;
        @Nullable
        Request running;
        @Nullable
        Throwable lastError;
        @NonNull
        Status status = Status.SUCCESS;

        RequestQueue(@NonNull RequestType requestType) {
            this.requestType = requestType;
        }
    }
}
