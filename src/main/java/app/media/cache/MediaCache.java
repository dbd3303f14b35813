/*
 * Downloads a list of media URLs into the app's external cache and keeps a URL-to-file-path map in
 * a private preferences file, so a URL whose earlier file still exists is reused instead of
 * fetched again. downloadMedia drops empty URLs and then schedules a background task. For each
 * URL, that task either returns the recorded file, or deletes a stale record and downloads to a
 * new timestamped name. The list of paths goes to callback.onSuccess. savePath, loadPath and
 * removePath all read or write the same "ae.share.download" preferences.
 */
package app.media.cache;

import android.content.Context;
import android.text.TextUtils;

import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;
import app.async.TaskCallback;
import app.core.service.task.executor.TaskFuture;
import app.base.AppGlobals;
import app.image.base.ImageManager;
import app.share.callback.ShareCallback;
import app.util.LazyValue;
import app.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MediaCache {

    /**
     * The instance is created on the first get() call through LazyValue; the class has no fields,
     * so the instance itself holds no state.
     */
    public static final LazyValue<MediaCache> factory = new LazyValue<MediaCache>() {
        @Override
        public MediaCache create() {
            return new MediaCache();
        }
    };

    public static MediaCache getInstance() {
        return factory.get();
    }

    /**
     * The URL itself is the key. apply() updates the in-memory preferences at once, so a following
     * loadPath in the same process already sees the new path.
     */
    public final void savePath(String url, String path) {
        AppGlobals.getAppContext().getSharedPreferences("ae.share.download",
                Context.MODE_PRIVATE).edit().putString(url, path).apply();
    }

    /**
     * A null callback ends the call silently. A null or empty list, or a list of only empty
     * strings, is reported through onEvent("-1", null) and nothing is scheduled.
     */
    public void downloadMedia(final List<String> urls, final ShareCallback<List<String>> callback) {
        if (callback == null) {
            return;
        }

        if (urls == null || urls.isEmpty()) {
            callback.onEvent("-1", null);
            return;
        }

        // Collects only the non-empty URLs; it is final so the task below can read it.
        final List<String> valid = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            valid.add(url);
        }

        if (valid.isEmpty()) {
            callback.onEvent("-1", null);
            return;
        }

        SchedulerFactory.getScheduler().schedule(new AsyncTasks.Task2<List<String>>() {
            @Override
            public List<String> run(AsyncTasks.TaskContext context) {
                // The two random numbers from 0 to 999 in each name keep files created in the same
                // second apart, for example "..._417_82.jpg".
                Random random = new Random(System.currentTimeMillis());
                List<String> media = new ArrayList<String>();
                for (String url : valid) {
                    // Duplicate URLs in one list are handled one after another: once the first
                    // copy is downloaded and saved, the second finds that path here, and the same
                    // path appears twice in the result.
                    String saved = loadPath(url);
                    if (!TextUtils.isEmpty(saved)) {
                        File f = new File(saved);
                        if (f.exists()) {
                            media.add(saved);
                            continue;//cached file still exists
                        } else {
                            // The record points to a deleted file, so it is dropped and the URL is
                            // downloaded again below.
                            removePath(url);
                        }
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMDDhhmmss", Locale.getDefault());
                    Date curDate = Calendar.getInstance().getTime();
                    String fileName = format.format(curDate) + "_" + random.nextInt(1000) + "_" + random.nextInt(1000);
                    if (url != null) {
                        // Only a name ending exactly in ".mp4" keeps that extension; "a/b.mp4?x=1"
                        // ends differently and is saved as ".jpg".
                        if (url.endsWith(".mp4")) {
                            fileName = fileName + ".mp4";
                        } else {
                            fileName = fileName + ".jpg";
                        }
                    }
                    String dirPath = AppGlobals.getAppContext().getExternalCacheDir() + File.separator;
                    // All files go into a "ShopMedia" folder under the external cache directory,
                    // which is created on first use.
                    File parentFile = new File(dirPath, "ShopMedia");
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }


                    if (!TextUtils.isEmpty(url)) {
                        File downloadFile = new File(parentFile + File.separator + fileName);
                        try {
                            // An exception from the download is logged, and only this URL is
                            // skipped; the loop goes on with the rest of the list.
                            ImageManager.requireInstance().downloadImage(url, downloadFile);
                            // Only a non-empty file is recorded and returned, so a failed download
                            // is retried on the next call.
                            if (downloadFile.length() > 0) {
                                savePath(url, downloadFile.getAbsolutePath());
                                media.add(downloadFile.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            Logger.error("", e);
                        }
                    }
                }
                // Holds only reused or newly downloaded non-empty files, in input order; it can be
                // empty even though the input was not.
                return media;
            }
        }, new TaskCallback<List<String>>() {
            @Override
            public void onSuccess(TaskFuture<List<String>> future) {
                List<String> media = future.get();
                callback.onSuccess(media);
            }

            @Override
            public void onFailure(TaskFuture<List<String>> future) {

            }
        }, true);
    }

    /**
     * Returns null for a URL that was never recorded or has been removed.
     */
    public final String loadPath(String url) {
        return AppGlobals.getAppContext().getSharedPreferences("ae.share.download",
                Context.MODE_PRIVATE).getString(url, null);
    }

    public final void removePath(String url) {
        AppGlobals.getAppContext().getSharedPreferences("ae.share.download",
                Context.MODE_PRIVATE).edit().remove(url).apply();
    }

}
