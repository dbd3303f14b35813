/*
 * Buffers cache writes in an in-memory queue and writes them to the database in batches. A batch
 * is written when the queue grows past the configured limit, or when the background task finds no
 * write for over ten seconds. Reads check the queue before the database, and only database rows go
 * through the expiry checks. One single-thread executor runs both the explicit asynchronous flush
 * and a cleanup task every five minutes that flushes and deletes expired rows.
 */
package app.cache2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheStore {

    public CacheConfig config;
    public CacheDatabase database;

    /**
     * Entries not yet written. removeDuplicates keeps only the newest one for each non-null group
     * and key.
     */
    public ConcurrentLinkedQueue<Entry> pending = new ConcurrentLinkedQueue<Entry>();
    /**
     * Time of the last put in milliseconds; the cleanup task flushes only when this is more than
     * 10 seconds old.
     */
    public volatile long lastWriteTime = 0;

    public ScheduledThreadPoolExecutor executor;

    public CacheStore(Context context, String name, int maxEntries, long defaultExpiry, long groupMaxAge) {
        this.executor = new ScheduledThreadPoolExecutor(1);
        this.config = new CacheConfig(name, maxEntries, defaultExpiry, groupMaxAge);
        this.database = new CacheDatabase(context, config);
        scheduleCleanup();
    }

    public CacheConfig getConfig() {
        return this.config;
    }

    public static class Entry {
        public long timestamp;
        public String group;
        public byte[] value;
        public String key;

        public String getGroup() {
            return group;
        }

        public String getKey() {
            return key;
        }

        public byte[] getValue() {
            return value;
        }
    }

    public void flushAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    public Entry get(String key) {
        return getEntry("default", key);
    }

    public Entry getEntry(String group, String key) {
        // A pending entry is the latest put for its key, so it is returned first and skips the
        // expiry checks.
        if (pending.size() > 0) {
            for (Entry entry : pending)
                if (TextUtils.equals(group, entry.getGroup()) && TextUtils.equals(key, entry.getKey())) {
                    return entry;
                }
        }
        Entry entry = database.readEntry(group, key);
        if (entry == null)
            return null;
        // Check default expiry
        if (entry != null && config.getDefaultExpiry() > 0) {
            // Elapsed time is cut to whole seconds. With a default expiry of 60, an entry 60,999
            // ms old is still returned and one 61,000 ms old is not. This check applies to every
            // group, not only "default".
            if ((System.currentTimeMillis() - entry.timestamp) / 1000 > config.getDefaultExpiry())
                return null;
        }
        // Check group override
        Map<String, CacheConfig.GroupPolicy> policies = config.getPolicyMap();
        if (policies != null) {
            CacheConfig.GroupPolicy policy = policies.get(group);
            // A group policy applies on top of the default expiry, and either one can reject the
            // entry.
            if (policy != null && policy.expires) {
                if ((System.currentTimeMillis() - entry.timestamp) / 1000 > policy.maxAge) {
                    return null;
                }
            }
        }
        return entry;
    }

    public Entry putEntry(Entry entry) {
        removeDuplicates(entry);
        pending.add(entry);
        lastWriteTime = System.currentTimeMillis();
        // Persist all pending entries once the limit is exceeded
        if (pending.size() > config.getMaxEntries()) {
            Iterator<Entry> iterator = pending.iterator();
            List<Entry> entries = new ArrayList<Entry>();
            while (iterator.hasNext()) {
                entries.add(iterator.next());
            }
            database.writeEntries(entries);
            // removeAll drops only the entries just written, so entries that other threads added
            // in the meantime stay queued.
            pending.removeAll(entries);
        }
        return entry;
    }

    public Entry put(String group, String key, byte[] value) {
        Entry entry = new Entry();
        entry.group = group;
        entry.key = key;
        entry.value = value;
        entry.timestamp = System.currentTimeMillis();
        return putEntry(entry);
    }

    public Entry putDefault(String key, byte[] value) {
        return put("default", key, value);
    }

    public void removeDefault(String key) {
        remove("default", key);
    }

    public void remove(String group, String key) {
        if (pending.size() > 0) {
            Iterator<Entry> iterator = pending.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (TextUtils.equals(group, entry.getGroup()) && TextUtils.equals(key, entry.getKey())) {
                    iterator.remove();
                }
            }
        }
        // The row is deleted even if a pending copy was found, because an older version may
        // already be stored.
        database.deleteEntry(group, key);
    }

    public final void removeDuplicates(Entry entry) {
        // Entries with a null group or key are never deduplicated, so several can wait in the
        // queue for the same pair.
        if (entry != null && entry.getGroup() != null && entry.getKey() != null) {
            Iterator<Entry> iterator = pending.iterator();
            while (iterator.hasNext()) {
                Entry pendingEntry = iterator.next();
                if (TextUtils.equals(entry.group, pendingEntry.getGroup())
                        && TextUtils.equals(entry.key, pendingEntry.getKey())) {
                    iterator.remove();
                }
            }
        }
    }

    public final void scheduleCleanup() {
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Runs 5 minutes after construction, then 5 minutes after each run ends. The
                // default expiry deletes rows only in the "default" group; other groups are
                // cleaned only by a policy whose expires flag is set.
                if (System.currentTimeMillis() - lastWriteTime > 10000)
                    flush();
                // default policy expiry
                database.deleteExpired("default", config.getDefaultExpiry());
                // policy expiry
                Collection<CacheConfig.GroupPolicy> policies = config.getPolicyValues();
                if (policies != null && !policies.isEmpty()) {
                    for (CacheConfig.GroupPolicy policy : policies) {
                        if (policy.expires) {
                            database.deleteExpired(policy.group, policy.maxAge);
                        }
                    }
                }
            }
        }, 5, 5, TimeUnit.MINUTES);
    }

    /**
     * synchronized keeps the background flush and other flush calls from taking overlapping
     * snapshots.
     */
    public synchronized void flush() {
        if (pending.size() > 0) {
            Iterator<Entry> iterator = pending.iterator();
            List<Entry> entries = new ArrayList<Entry>();
            while (iterator.hasNext()) {
                entries.add(iterator.next());
            }
            // Only the snapshot is removed, so entries put after it stay queued for the next
            // flush.
            pending.removeAll(entries);
            database.writeEntries(entries);
        }
    }
}
