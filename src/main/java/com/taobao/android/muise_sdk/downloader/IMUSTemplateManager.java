/*
 * Defines how template binaries are obtained from a network download, a local cache or prebuilt
 * assets, and how callers learn which source a result came from. Switches for force download,
 * force prebuilt and skipping the md5 check are set and read from any thread, while cache and
 * prebuilt lookups are marked for worker threads. A single request reports back through
 * DownloadCallback, a batch of DownloadTask entries returns one TemplateTasksResult, and each
 * loaded template is a TemplateFile whose factory fixes its source flags. Local replace URLs keyed
 * by app name can be set, cleared and read back as a map.
 */
package com.taobao.android.muise_sdk.downloader;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.taobao.android.muise_sdk.MUSMonitorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMUSTemplateManager {

    interface DownloadCallback {

        @AnyThread
        void onSuccess(@NonNull TemplateFile templateFile);

        /**
         * A failure carries only a message string, with no TemplateFile and no exception object.
         */
        @AnyThread
        void onFailed(String customMessage);

    }

    @AnyThread
    void setForceDownload(boolean forceDownload);

    @AnyThread
    void setForceUsePreBuild(boolean forceUsePreBuild);

    @AnyThread
    void setSkipCheckMd5(boolean give);

    @AnyThread
    void setPreBuildAssets(String preBuildName, String assetsName);

    @WorkerThread
    boolean hasCache(String key);

    @WorkerThread
    boolean hasPreBuild(String key);

    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCache(String key);

    @WorkerThread
    @Nullable
    TemplateFile loadTemplatePreBuild(String tunnel);

    /**
     * Takes both a prebuilt tunnel and a cache key, and may return null when neither yields a
     * template.
     */
    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCacheWithPreBuild(String tunnel, String key);

    /**
     * The md5, bundle type and monitor info may be null; the outcome arrives only through the
     * required callback, never as a return value.
     */
    @AnyThread
    void downloadOrLoadCache(String url, @Nullable String md5, @Nullable String bundleTempType, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback);

    /**
     * Same shape as the overload above, but it takes a template name and an explicit forceDownload
     * argument for this one call.
     */
    @AnyThread
    void downloadOrLoadCache(String templateName, @Nullable String md5, @Nullable String bundleTempType, boolean forceDownload, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback);

    @AnyThread
    void clearAllCache();

    @AnyThread
    boolean isForceDownload();

    @AnyThread
    boolean isForcePreBuild();

    @AnyThread
    boolean isSkipMd5Check();

    /**
     * A null replaceUrl is accepted for an app name.
     */
    void setLocalReplace(String appName, @Nullable String replaceUrl);

    void clearLocalReplace();

    Map<String, String> getLocalReplaceSnapshot();

    /**
     * 当前打包的状态中, 是否存在 关于这个templateUrl 的本地替换
     */
    boolean isLocalReplace(@Nullable MUSMonitorInfo monitorInfo);

    /**
     * Handles a whole list of tasks on the calling worker thread within the given timeout and
     * returns counts and loaded files together in one TemplateTasksResult.
     */
    @WorkerThread
    TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> tasks, long timeout, @Nullable MUSMonitorInfo monitorInfo);

    /**
     * Same inputs and result type as the sync variant, but bounded by requiredTimeout instead of
     * timeout.
     */
    @WorkerThread
    TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> tasks, long requiredTimeout, @Nullable MUSMonitorInfo monitorInfo);

    @AnyThread
    String dumpTemplateRecordInfo();

    class DownloadTask {

        public String url;
        public @Nullable String tItemType;
        public @Nullable String md5;

        public DownloadTask(String url, @Nullable String tItemType, @Nullable String md5) {
            this.url = url;
            this.tItemType = tItemType;
            this.md5 = md5;
        }

        public DownloadTask(String url) {
            this.url = url;
        }

    }

    /**
     * The counters and allTime start at zero; result is created once and is never null, but it is
     * a plain HashMap with no locking, so it must be filled from one thread or guarded by the
     * caller.
     */
    class TemplateTasksResult {
        public long allTime;
        public int downloadCount;
        public int downloadSuccessCount;
        @NonNull
        public final Map<String, TemplateFile> result = new HashMap<>();
    }

    /**
     * The constructor is private, so instances come only from the four factories below, and each
     * factory fixes which source flags are set.
     */
    class TemplateFile {

        private final byte[] binary;
        private final String url;
        private final boolean isPreBuild;
        private final boolean isCache;
        private final String replaceUrl;

        private TemplateFile(byte[] binary, String url, boolean isPreBuild, boolean isCache, String replaceUrl) {
            this.binary = binary;
            this.url = url;
            this.isPreBuild = isPreBuild;
            this.isCache = isCache;
            this.replaceUrl = replaceUrl;
        }

        /**
         * 打包资源的格式
         */

        public static TemplateFile preBuild(byte[] binary, String url) {
            return new TemplateFile(binary, url, true, false, null);
        }

        /**
         * 离线资源的格式
         */

        public static TemplateFile cache(byte[] binary, String url) {
            return new TemplateFile(binary, url, false, true, null);

        }

        /**
         * 临时下载资源的格式
         */

        public static TemplateFile download(byte[] binary, String url) {
            return new TemplateFile(binary, url, false, false, null);
        }

        /**
         * 按需配置的资源格式
         */

        public static TemplateFile replaced(byte[] binary, String url, String replaceUrl) {
            // replaced sets neither isPreBuild nor isCache; with a null replaceUrl it yields the
            // same state as download, and isReplaced then returns false.
            return new TemplateFile(binary, url, false, false, replaceUrl);
        }

        /**
         * Returns the stored array itself, not a copy, so a change made through it is seen by
         * every holder of this TemplateFile.
         */
        public byte[] getBinary() {
            return binary;
        }

        /**
         * 下载资源的真实地址
         */

        public String getReplaceUrl() {
            return replaceUrl;
        }

        /**
         * 模板的下载地址
         */

        public String getUrl() {
            return url;
        }

        /**
         * 是否是离线包
         */

        public boolean isCache() {
            return isCache;
        }

        /**
         * 是否是内置资源
         */

        public boolean isPreBuild() {
            return isPreBuild;
        }

        /**
         * 是否是按需配置的资源
         */

        public boolean isReplaced() {
            // Derived rather than stored: true exactly when a non-null replaceUrl was given to
            // replaced.
            return replaceUrl != null;
        }
    }
}
