/*
 * Estimates the server's current time by adding the monotonic time elapsed since the last response
 * to the serverTime in that response's header. updateLastRequestServerTime stores the pair under a
 * write lock and both getters read it under the read lock. A reader therefore never sees one
 * response's server time paired with another response's elapsed time. Until a positive serverTime
 * has been recorded, both getters return 0.
 */
package app.server.util;

import android.os.SystemClock;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;

import app.util.Logger;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 请求记录
 */
public class RequestTracker {
    private static final String TAG = "GdmServerTimeUtil";
    /**
     * elapsedRealtime at the moment the last server time was stored, meaningful only together with
     * lastRequestServerTime.
     */
    public static long lastRequestElapsedTime = 0L;
    /**
     * 0 means no server time has been recorded yet. Updates reject values of 0 or below, so it
     * stays nonzero once set.
     */
    public static long lastRequestServerTime = 0L;
    /**
     * Guards both timestamps so they are written and read as a pair.
     */
    public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Turns on verbose logging of the values the getters read.
     */
    public static boolean debugEnabled = true;

    /**
     * 获取当前服务器时间
     */
    public static long getCurrentServerTime() {
        long serverTime = 0L;
        lock.readLock().lock();
        try {
            if (lastRequestServerTime != 0L) {
                long now = SystemClock.elapsedRealtime();
                // Example: a server time of 1,000,000 stored when elapsedRealtime was 5,000, read
                // at 8,000, gives 1,003,000. This treats serverTime as milliseconds, the unit of
                // elapsedRealtime, and is unaffected by changes to the device clock.
                serverTime = lastRequestServerTime + now - lastRequestElapsedTime;
                if (debugEnabled) {
                    String msg = "getLastRequestServerTime serverTime: " + serverTime;
                    Logger.verbose(TAG, msg);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            lock.readLock().unlock();
        }
        return serverTime;
    }

    /**
     * 获取最后一次服务器响应的时间
     */
    public static long getLastRequestServerTime() {
        long serverTime = 0L;
        lock.readLock().lock();
        try {
            // Returns the stored value as received, without advancing it by elapsed time.
            serverTime = lastRequestServerTime;
            if (debugEnabled) {
                String msg = "getLastRequestServerTime serverTime: " + serverTime;
                Logger.verbose(TAG, msg);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            lock.readLock().unlock();
        }
        return serverTime;
    }

    /**
     * 更新最后一次服务器响应的时间
     *
     * @param scene
     */
    public static void updateLastRequestServerTime(GdmOceanNetScene scene) {
        if (debugEnabled) {
            String msg = "updateLastRequestServerTime object: " + scene;
        }

        if (scene != null) {
            GdmOceanParam2Result.Head responseHeader = scene.getResponseHeader();
            // A null header or a non-positive server time leaves the previous pair in place.
            if (responseHeader != null && responseHeader.serverTime > 0L) {
                lock.writeLock().lock();
                try {
                    lastRequestServerTime = responseHeader.serverTime;
                    // Taken inside the same lock right after the server time is stored, so both
                    // values belong to the same update.
                    lastRequestElapsedTime = SystemClock.elapsedRealtime();
                    if (debugEnabled) {
                        String msg = "updateLastRequestServerTime sLastRequestServerTime: " + lastRequestServerTime;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }
    }
}
