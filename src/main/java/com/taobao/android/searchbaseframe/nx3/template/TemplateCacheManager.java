/*
 * Wraps a pluggable disk cache for template bytes, offering clear, exists, load and save calls
 * that never throw. Each public call first checks its arguments, then asks the adapter to
 * initialize through ensureCacheInited, and only then forwards to the adapter. Any exception is
 * logged and turned into false or null. An adapter must be supplied with setAdapter before use;
 * until then the null adapter makes the init step throw inside its try block, so every call
 * reports failure.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

public class TemplateCacheManager {

    private static final String TAG = "TemplateCacheManager";

    private final SCore mCore;
    private FileCacheAdapter mAdapter;

    public TemplateCacheManager(SCore core) {
        this.mCore = core;
    }

    /**
     * Only this init step is synchronized; the adapter calls that follow it in the public methods
     * are not, so concurrent loads and saves reach the adapter at the same time.
     */
    private synchronized boolean ensureCacheInited() {
        try {
            return mAdapter.ensureCacheInited();
        } catch (Exception e) {
            mCore.log().e(TAG, "ensureCacheInited error", e);
            return false;
        }
    }


    public boolean clearCache() {
        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "load init cache error");
            return false;
        }

        try {
            // An adapter that does not implement the clearable interface leaves its files in
            // place, yet the call still returns true.
            if (mAdapter instanceof ClearableFileCacheAdapter) {
                ((ClearableFileCacheAdapter) mAdapter).removeAllCache();
            }
            return true;
        } catch (Exception e) {
            mCore.log().e(TAG, "Clear cache err: ", e);
            return false;
        }
    }


    public boolean isTemplateExist(String name) {
        if (TextUtils.isEmpty(name)) {
            mCore.log().e(TAG, "exist empty filename");
            return false;
        }

        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "exist init cache error");
            return false;
        }

        try {
            return mAdapter.isFileExist(name);
        } catch (Exception e) {
            mCore.log().e(TAG, "exist error: " + name, e);
            return false;
        }
    }

    @Nullable
    public byte[] loadTemplate(String filename) {
        if (TextUtils.isEmpty(filename)) {
            mCore.log().e(TAG, "load empty file name");
            return null;
        }

        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "load init cache error");
            return null;
        }

        try {
            return mAdapter.loadTemplate(filename);
        } catch (Exception e) {
            mCore.log().e(TAG, "load error: " + filename, e);
            return null;
        }
    }

    public boolean saveTemplate(String filename, byte[] content) {
        if (TextUtils.isEmpty(filename)) {
            mCore.log().e(TAG, "save empty file name");
            return false;
        }

        if (content == null) {
            mCore.log().e(TAG, "save empty content");
            return false;
        }

        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "save cache init error");
            return false;
        }

        try {
            return mAdapter.saveTemplate(filename, content);
        } catch (Exception e) {
            mCore.log().e(TAG, "saving error:" + filename, e);
        }

        // Reached only when the adapter threw; a false from the adapter itself is returned
        // directly above.
        return false;
    }

    public void setAdapter(FileCacheAdapter fileCacheAdapter) {
        mAdapter = fileCacheAdapter;
    }

    public interface FileCacheAdapter {

        boolean ensureCacheInited();

        boolean isFileExist(@NonNull String fileName);

        @Nullable
        byte[] loadTemplate(@NonNull String fileName);

        boolean saveTemplate(String fileName, byte[] content);
    }

    public interface ClearableFileCacheAdapter extends FileCacheAdapter {

        void removeAllCache();
    }
}
