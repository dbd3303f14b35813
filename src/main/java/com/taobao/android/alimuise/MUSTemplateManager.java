package com.taobao.android.alimuise;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSMonitorInfo;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;
import com.taobao.android.muise_sdk.downloader.IMUSTemplateManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Templates of muise instances: a cache by URL, prebuilt templates shipped in the assets and
 * downloads through the engine's HTTP adapter. A download whose MD5 differs from the one given is
 * refused (unless the MD5 check is switched off); a failed download falls back to the prebuilt
 * template. Local replacement (debug) loads another URL in place of an app's template.
 */
public class MUSTemplateManager implements IMUSTemplateManager {
    private static final MUSTemplateManager INSTANCE = new MUSTemplateManager();

    /**
     * When false, a cached template is used without checking for a newer one.
     */
    public volatile boolean forceDownload = true;

    /**
     * Maps are concurrent because download callbacks run on the HTTP adapter's threads. Null keys
     * and values are rejected.
     */
    private volatile boolean mForceUsePreBuild;
    private volatile boolean mSkipCheckMd5;
    private final Map<String, byte[]> mCache = new ConcurrentHashMap<>();
    private final Map<String, String> mPreBuildAssets = new ConcurrentHashMap<>();
    private final Map<String, String> mLocalReplace = new ConcurrentHashMap<>();
    /**
     * Template name to the MD5 of its last accepted download, including replaced ones.
     */
    private final Map<String, String> mRecord = new ConcurrentHashMap<>();

    public static MUSTemplateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    @Override
    public boolean isForceDownload() {
        return forceDownload;
    }

    @Override
    public void setForceUsePreBuild(boolean forceUsePreBuild) {
        mForceUsePreBuild = forceUsePreBuild;
    }

    @Override
    public boolean isForcePreBuild() {
        return mForceUsePreBuild;
    }

    @Override
    public void setSkipCheckMd5(boolean skip) {
        mSkipCheckMd5 = skip;
    }

    @Override
    public boolean isSkipMd5Check() {
        return mSkipCheckMd5;
    }

    @Override
    public void setPreBuildAssets(String preBuildName, String assetsName) {
        // Neither name may be null; the map throws on null.
        mPreBuildAssets.put(preBuildName, assetsName);
    }

    @Override
    public boolean hasCache(String key) {
        return key != null && mCache.containsKey(key);
    }

    @Override
    public boolean hasPreBuild(String key) {
        return key != null && mPreBuildAssets.containsKey(key);
    }

    @Nullable
    @Override
    public TemplateFile loadTemplateCache(String key) {
        byte[] bytes = key == null ? null : mCache.get(key);
        return bytes == null ? null : TemplateFile.cache(bytes, key);
    }

    @Nullable
    @Override
    public TemplateFile loadTemplatePreBuild(String tunnel) {
        String asset = tunnel == null ? null : mPreBuildAssets.get(tunnel);
        if (asset == null || MUSEnvironment.getApplication() == null) {
            return null;
        }
        // A missing asset or read error gives null, which callers treat as no prebuilt template.
        try (InputStream in = MUSEnvironment.getApplication().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return TemplateFile.preBuild(out.toByteArray(), tunnel);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    @Override
    public TemplateFile loadTemplateCacheWithPreBuild(String tunnel, String key) {
        // Cached bytes win; the prebuilt template is read only when nothing is cached.
        TemplateFile cache = loadTemplateCache(key);
        return cache != null ? cache : loadTemplatePreBuild(tunnel);
    }

    @Override
    public void downloadOrLoadCache(String url, @Nullable String md5, @Nullable String bundleTempType,
                                    @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback) {
        // Reads forceDownload at call time.
        downloadOrLoadCache(url, md5, bundleTempType, forceDownload, monitorInfo, callback);
    }

    @Override
    public void downloadOrLoadCache(final String templateName, @Nullable final String md5, @Nullable String bundleTempType,
                                    boolean force, @Nullable MUSMonitorInfo monitorInfo, @NonNull final DownloadCallback callback) {
        // The order is forced prebuild, then cache, then download. Each step answers the callback
        // exactly once and returns.
        if (TextUtils.isEmpty(templateName)) {
            callback.onFailed("empty template url");
            return;
        }
        // With no prebuilt asset, the forced mode falls through to the normal path.
        if (mForceUsePreBuild) {
            TemplateFile preBuild = loadTemplatePreBuild(templateName);
            if (preBuild != null) {
                markPreBuild(monitorInfo);
                callback.onSuccess(preBuild);
                return;
            }
        }
        final String replaceUrl = replaceUrlOf(templateName);
        // A replaced template always downloads fresh. It skips the MD5 check and is never stored
        // in mCache, so removing the replacement goes back to the app's cached bytes.
        if (replaceUrl == null && !force) {
            TemplateFile cache = loadTemplateCache(templateName);
            if (cache != null) {
                callback.onSuccess(cache);
                return;
            }
        }
        IMUSHttpAdapter http = MUSDKManager.getInstance().getHttpAdapter();
        if (http == null) {
            fallback(templateName, monitorInfo, callback, "no http adapter");
            return;
        }
        final MUSMonitorInfo info = monitorInfo;
        MUSRequest request = new MUSRequest();
        request.url = replaceUrl != null ? replaceUrl : templateName;
        request.method = "GET";
        http.sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpFinish(MUSResponse response) {
                // Only status "200" with a non-empty body counts. "204", "304" or an empty "200"
                // body falls back.
                if (response == null || !"200".equals(response.statusCode) || response.originalData == null
                        || response.originalData.length == 0) {
                    fallback(templateName, info, callback, "download failed: "
                            + (response == null ? "no response" : response.statusCode + " " + response.errorMsg));
                    return;
                }
                byte[] bytes = response.originalData;
                // Lowercase hex. The comparison ignores case, so an uppercase expected MD5 still
                // matches. If hashing fails this is "", which matches no expected value.
                String realMd5 = md5Hex(bytes);
                // A null or empty expected MD5 accepts any download.
                if (replaceUrl == null && !mSkipCheckMd5 && !TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(realMd5)) {
                    fallback(templateName, info, callback, "md5 error, got " + realMd5 + ", expect " + md5);
                    return;
                }
                mRecord.put(templateName, realMd5);
                if (replaceUrl != null) {
                    callback.onSuccess(TemplateFile.replaced(bytes, templateName, replaceUrl));
                    return;
                }
                // Keyed by template name, not by the URL actually fetched.
                mCache.put(templateName, bytes);
                callback.onSuccess(TemplateFile.download(bytes, templateName));
            }
        });
    }

    private void fallback(String templateName, @Nullable MUSMonitorInfo monitorInfo, DownloadCallback callback, String reason) {
        // The template name is the prebuild tunnel key, so assets must be registered under the
        // template URL to serve as fallback.
        TemplateFile preBuild = loadTemplatePreBuild(templateName);
        if (preBuild != null) {
            markPreBuild(monitorInfo);
            callback.onSuccess(preBuild);
            return;
        }
        callback.onFailed(reason);
    }

    private static void markPreBuild(@Nullable MUSMonitorInfo monitorInfo) {
        if (monitorInfo != null) {
            monitorInfo.setPreBuild(true);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte gives two hex digits: 16 bytes make 32 characters, and byte -1
                // gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void clearAllCache() {
        // Prebuilt assets and local replacements are kept.
        mCache.clear();
        mRecord.clear();
    }

    /**
     * The app name of a template URL is its last path segment without extension.
     */
    private static String appNameOf(String url) {
        // Example: ".../x/shop.min.js" gives "shop", cut at the first dot. A segment starting with
        // a dot is kept whole. A URL without path segments is its own name.
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return url;
        }
        int dot = segment.indexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }

    @Nullable
    private String replaceUrlOf(String url) {
        // An empty replacement map skips URL parsing on every load.
        return mLocalReplace.isEmpty() ? null : mLocalReplace.get(appNameOf(url));
    }

    @Override
    public void setLocalReplace(String appName, @Nullable String replaceUrl) {
        // A null URL removes the entry, since the map cannot hold null values.
        if (replaceUrl == null) {
            mLocalReplace.remove(appName);
        } else {
            mLocalReplace.put(appName, replaceUrl);
        }
    }

    @Override
    public void clearLocalReplace() {
        mLocalReplace.clear();
    }

    @Override
    public Map<String, String> getLocalReplaceSnapshot() {
        // A copy, so callers see a fixed view and cannot change the map.
        return new HashMap<>(mLocalReplace);
    }

    @Override
    public boolean isLocalReplace(@Nullable MUSMonitorInfo monitorInfo) {
        return monitorInfo != null && monitorInfo.getScriptUrl() != null && replaceUrlOf(monitorInfo.getScriptUrl()) != null;
    }

    @Override
    public TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> tasks, long timeout, @Nullable MUSMonitorInfo monitorInfo) {
        final TemplateTasksResult result = new TemplateTasksResult();
        long begin = System.currentTimeMillis();
        // One count per task. An empty list returns at once.
        final CountDownLatch latch = new CountDownLatch(tasks.size());
        for (final DownloadTask task : tasks) {
            // Read before the call, so downloadCount counts only tasks not cached at the start.
            // force is false, so cached tasks are answered from cache.
            final boolean cached = hasCache(task.url);
            downloadOrLoadCache(task.url, task.md5, task.tItemType, false, monitorInfo, new DownloadCallback() {
                @Override
                public void onSuccess(@NonNull TemplateFile templateFile) {
                    // Callbacks can run on several HTTP threads at once, hence the lock on result.
                    synchronized (result) {
                        // Keyed by URL: duplicate URLs overwrite each other. A prebuilt fallback
                        // also lands here and counts as a download success.
                        result.result.put(task.url, templateFile);
                        if (!cached) {
                            result.downloadCount++;
                            result.downloadSuccessCount++;
                        }
                    }
                    latch.countDown();
                }

                @Override
                public void onFailed(String customMessage) {
                    synchronized (result) {
                        if (!cached) {
                            result.downloadCount++;
                        }
                    }
                    latch.countDown();
                }
            });
        }
        try {
            // On timeout this returns with what has finished. Later callbacks still write into the
            // returned result.
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        // Wall time including the wait.
        result.allTime = System.currentTimeMillis() - begin;
        return result;
    }

    @Override
    public TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> tasks, long requiredTimeout, @Nullable MUSMonitorInfo monitorInfo) {
        // requiredTimeout is the whole wait; there is no separate lazy phase.
        return syncDownloadOrLoadCache(tasks, requiredTimeout, monitorInfo);
    }

    @Override
    public String dumpTemplateRecordInfo() {
        return mRecord.toString();
    }
}
