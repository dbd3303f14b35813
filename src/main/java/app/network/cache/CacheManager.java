/*
 * Stores request results on disk, keyed by an MD5 of the request's identity and parameters. Each
 * entry holds an expiry time in slot 0 and the body in slot 1. writeCache sets both, and readCache
 * returns the body only while the expiry is still ahead. If the disk cache fails to open, the
 * field stays null and both reads and writes do nothing.
 */
package app.network.cache;

import android.content.Context;

import app.network.request.NetRequest;
import app.storage2.e.DiskCache;
import app.util.Md5Util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

public class CacheManager {
    public static CacheManager instance;
    public DiskCache diskCache;
    public Context context;

    public CacheManager(Context context) {
        this.context = context.getApplicationContext();
        openDiskCache();
    }

    /**
     * Runtime exceptions from close are rethrown; only checked ones are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e1) {
        }
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The key covers the URL, API name, version and sorted parameters, so each distinct request has
     * its own entry.
     */
    public static String buildKey(NetRequest req) {
        // The TreeMap sorts parameters by key, so {b=2, a=1} and {a=1, b=2} both print as "{a=1,
        // b=2}" and give the same key whatever order they were put in.
        return Md5Util.md5(req.getUrl() + req.getApiName() + req.getApiVersion() + new TreeMap<>(req.rr.params.copyParams()));
    }


    public String readCache(NetRequest req) {
        if (diskCache == null) {
            return null;
        }
        String s1 = CacheManager.buildKey(req);
        DiskCache.Snapshot snapshot;
        try {
            snapshot = diskCache.get(s1);
        } catch (IOException ioexception) {
            return null;
        }
        if (snapshot == null) {
            return null;
        }

        try {
            // Any entry whose slot 0 does not parse as a long lands in the catch and reads as a
            // miss.
            long l = Long.parseLong(snapshot.getString(0));
            // expired entries are not returned
            if (System.currentTimeMillis() > l) {
                return null;
            }
            return snapshot.getString(1);
        } catch (Exception exception) {
            exception.toString();
            return null;
        } catch (Throwable throwable) {
            return null;
        } finally {
            closeQuietly(snapshot);
        }
    }


    public void openDiskCache() {
        try {
            // The two values per entry match the slots 0 and 1 used by readCache and writeCache;
            // an IOException leaves diskCache null.
            diskCache = DiskCache.open(new File(context.getCacheDir(),
                    "diskCache"), 20161209, 2, 10485760L);
        } catch (IOException ioexception) {
        }
    }


    public void writeCache(NetRequest req, String ret) {
        DiskCache.Editor editor;
        if (diskCache == null) {
            return;
        }
        // For example, a TTL of 60000 written at time 1000 expires at 61000, and a read at 61001
        // returns null. With the default TTL of 0, the entry is readable only within the same
        // millisecond it was written.
        long l = System.currentTimeMillis() + req.getCacheTTL();
        try {
            String s1 = CacheManager.buildKey(req);
            editor = diskCache.edit(s1);
            if (editor == null) {
                return;
            }
            editor.set(0, String.valueOf(l));
            editor.set(1, ret);
            editor.commit();
        } catch (Exception exception) {
        }
    }

}
