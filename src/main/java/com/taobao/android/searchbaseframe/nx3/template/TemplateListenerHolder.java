/*
 * Tracks, per template file name, the listeners waiting for one in-flight download. Both methods
 * are synchronized on the holder, which guards the plain HashMap. addListener reports whether the
 * caller is the first for that name and so must start the download, and removeListeners hands over
 * and forgets the whole queue when the download finishes.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class TemplateListenerHolder {
    private static final String LOG_TAG = "TemplateListenerHolder";
    private final SCore mCore;

    public TemplateListenerHolder(SCore core) {
        this.mCore = core;
        mCurrentListener = new HashMap<>();
    }

    @NonNull
    private Map<String, LinkedList<TemplateDownloadManager.TemplateDownloadListener>> mCurrentListener;

    /**
     * 根据文件名添加listener
     * @return true 需要执行模板下载
     */
    public synchronized boolean addListener(String fileName, TemplateDownloadManager.TemplateDownloadListener listener) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "文件名为空");
            return false;
        }
        if (listener == null) {
            mCore.log().e(LOG_TAG, "listener为空");
            return false;
        }
        LinkedList<TemplateDownloadManager.TemplateDownloadListener> lis = mCurrentListener.get(fileName);

        if (lis != null) {
            // A later caller joins the existing queue; the same listener added twice is notified
            // twice.
            lis.offer(listener);
            return false;
        } else {
            lis = new LinkedList<>();
            mCurrentListener.put(fileName, lis);
            lis.offer(listener);
            return true;
        }
    }

    /**
     * 根据文件名删除listener
     * @return null 说明没有listener需要回调，不需要继续执行模板下载逻辑
     */
    @Nullable
    public synchronized LinkedList<TemplateDownloadManager.TemplateDownloadListener> removeListeners(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "文件名为空");
            return null;
        }
        // Removing the entry means the next addListener for this name returns true again.
        return mCurrentListener.remove(fileName);
    }
}
