package com.bralelix.framework.crashreporter.pojo;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.HashMap;

import app.track.util.TrackUtil;

/**
 * Applies the remote disk strategy when the app goes to the background: reports the size of the
 * configured folder (diskStat) and deletes it when it is over the threshold (diskOp "delete").
 * Without a strategy nothing is done.
 */
public class DiskSupervisor {
    private static volatile DiskSupervisor instance;

    private final Context context;
    private DiskStrategy strategy;

    private DiskSupervisor(Context context) {
        this.context = context;
    }

    public static DiskSupervisor getInstance(Context context) {
        if (instance == null) {
            synchronized (DiskSupervisor.class) {
                if (instance == null) {
                    // The application context, so the singleton holds no activity; contexts passed
                    // later are ignored.
                    instance = new DiskSupervisor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setStrategy(DiskStrategy strategy) {
        this.strategy = strategy;
    }

    public void onApplicationEnterBackground(Application app) {
        // Read once, so a strategy set during this pass does not mix into it.
        DiskStrategy current = strategy;
        if (current == null || !current.isEnabled()) {
            return;
        }
        if (current.diskStat != null && current.diskStat.isEnabled()) {
            // The path is relative to the app's data folder, the parent of the files folder.
            File dir = new File(context.getFilesDir().getParentFile(), String.valueOf(current.diskStat.path));
            HashMap<String, String> map = new HashMap<>();
            map.put("path", current.diskStat.path);
            map.put("size", String.valueOf(sizeOf(dir)));
            TrackUtil.trackEvent("disk_stat", map);
        }
        DiskOpStrategy op = current.diskOp;
        // Only the delete op is acted on; any other op code does nothing.
        if (op != null && op.isEnabled() && DiskOpStrategy.OP_CODE_DELETE.equals(op.opCode)) {
            File dir = new File(context.getFilesDir().getParentFile(), String.valueOf(op.path));
            // Bytes from sizeOf against threshold; a size equal to it is kept, e.g. 100 with
            // threshold 100 stays.
            if (sizeOf(dir) > op.threshold) {
                // Removes the folder itself as well as its contents.
                delete(dir);
            }
        }
    }

    private static long sizeOf(File file) {
        // A missing path is neither a file nor listable, so it counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a non-empty folder cannot be deleted; failures are ignored.
        file.delete();
    }
}
