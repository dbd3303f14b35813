/*
 * Coordinates template downloads so that concurrent requests for the same file share one fetch.
 * downloadTemplate validates the bean and registers the listener with the listener holder, and
 * only the first registration for a file name starts doDownload. doDownload runs on the background
 * executor, tries the optional cache provider first, and falls back to the network downloader.
 * handleSuccess and handleFailure take all waiting listeners out of the holder and notify each
 * once, so a later request for the same file starts a fresh round.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.LinkedList;

public class TemplateDownloadManager {
    private static final String LOG_TAG = "TemplateDownloadManager";

    // 缓存框架提供
    @Nullable
    public volatile DownloadCacheProvider mCacheProvider;

    @NonNull
    public SCore mCore;

    @NonNull
    public TemplateDownloader mDownloader;
    @NonNull
    public TemplateListenerHolder mListenerHolder;

    public TemplateDownloadManager(@NonNull SCore core) {
        this.mCore = core;
        this.mDownloader = new TemplateDownloader(core);
        this.mListenerHolder = new TemplateListenerHolder(core);
    }

    private void doDownloadInternal(final double beginTime, final boolean fromCache, final TemplateBean template, final boolean md5Check) {
        // With fromCache set, waiting listeners are told of success at once with a time of zero,
        // and the network download below still runs; its outcome then only affects the stored
        // files and the tracking events, not any listener.
        if (fromCache) {
            mCore.log().df(LOG_TAG, "Template Download skip: %s", template.getFileName());

            handleSuccess(template.getFileName(), 0L);
        }
        String error = mDownloader.downloadFile(template, md5Check);
        // Elapsed time counts from the start of the background task, so it includes any failed
        // cache-provider read.
        double downloadTime = System.currentTimeMillis() - beginTime;
        if (!fromCache) {
            if (TemplateDownloader.SUCCESS.equals(error)) {
               handleSuccess(template.getFileName(), downloadTime);
            } else {
                handleFailure(template.getFileName(), error);
            }
        }
    }

    public void doDownload(final TemplateBean template, final boolean md5Check, final boolean fromCache) {
        HttpUtil.runInBackground(mCore.config().net().BG_EXECUTOR,
                new Runnable() {
                    @Override
                    public void run() {
                        final double beginTime = System.currentTimeMillis();
                        if (mCacheProvider != null) {
                            byte[] content = mCacheProvider.syncReadFile(mCore, template.url);
                            // A null read means the provider has nothing for this URL, and the
                            // network path is taken; a read that fails the md5 check or saving is
                            // logged and also falls through to the network.
                            if (content != null) {
                                String ret = mDownloader.handleTemplate(template.md5,
                                        template.getFileName(), md5Check, content);
                                double downLoadTime = System.currentTimeMillis() - beginTime;
                                if (TemplateDownloader.SUCCESS.equals(ret)) {
                                    handleSuccess(template.getFileName(), downLoadTime);
                                    return;
                                } else {
                                    mCore.log().e(LOG_TAG, "ZCache template err, fallback to download: " + ret);
                                }
                            }
                        }
                        doDownloadInternal(beginTime, fromCache, template, md5Check);
                    }
                });
    }

    /**
     * Defaults to checking md5 and to reporting the network result to listeners.
     */
    public void downloadTemplate(TemplateBean template, TemplateDownloadListener listener) {
        downloadTemplate(template, listener, true,false);
    }

    public void handleFailure(String fileName, String error) {
        LinkedList<TemplateDownloadListener> lis = mListenerHolder.removeListeners(fileName);
        // Null means the listeners for this file were already notified or none was registered.
        if (lis == null) {
            Log.e("SearchWeexDownloader", "listener为空");
            return;
        }
        for (TemplateDownloadListener listener : lis) {
            if (listener == null) {
                continue;
            }
            listener.onError(error);
        }
    }

    public void handleSuccess(String fileName, double time) {
        LinkedList<TemplateDownloadListener> lis = mListenerHolder.removeListeners(fileName);
        if (lis == null) {
            Log.e("SearchWeexDownloader", "listener为空");
            return;
        }
        for (TemplateDownloadListener listener : lis) {
            if (listener == null) {
                continue;
            }
            listener.onComplete(time);
        }
    }

    /**
     * 设置缓存提供方
     */
    public void setCacheProvider(@Nullable DownloadCacheProvider cacheProvider) {
        this.mCacheProvider = cacheProvider;
    }

    /**
     * 整套并行下载流程，只处理模板下载
     */
    public void downloadTemplate(TemplateBean template, TemplateDownloadListener listener, boolean md5Check,boolean fromCache) {
        if (mCore.weexUtil().templateInvalid(template)) {
            mCore.log().e(LOG_TAG, "模板信息不完整");
            if (listener != null) {
                listener.onError("模板信息不完整");
            }
            return;
        }
        // A false result means either that a download for this file is already pending, in which
        // case the listener just waits for it, or that the name or listener was empty, in which
        // case nothing is started.
        if (mListenerHolder.addListener(template.getFileName(), listener)) {
            doDownload(template, md5Check, fromCache);
        }
    }

    /**
     * 缓存框架实现的缓存下载接口
     */
    public interface DownloadCacheProvider {
        byte[] syncReadFile(SCore core, String url);
    }

    /**
     * 弱化接口，使接口保持简单，模板下载的最终成功或者失败会传入
     */
    public interface TemplateDownloadListener {
        void onComplete(double time);

        void onError(String error);
    }

}
