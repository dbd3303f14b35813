/*
 * Serves template content from an in-memory map backed by the disk cache, and reads prebuilt
 * binaries packed as zip assets. loadTemplateContent checks memory when ENABLE_TEMPLATE_MEM_CACHE
 * is on; otherwise, or on a miss, it loads bytes from the template cache manager, decodes them as
 * UTF-8 script or keeps them binary according to the file name, and fills memory.
 * saveTemplateContent is the write path used after a download, and in debug builds both paths
 * record each file's md5 in mTemplateRecord. Prebuilt asset paths are registered in
 * setPreBuildAssets and read lazily by loadPreBuild.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.util.SearchMD5Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TemplateManager {

    private static final String LOG_TAG = "TemplateManager";

    /**
     * Maps file name to decoded content; it is only written while the memory cache flag is on.
     */
    private final Map<String, TemplateContent> mScriptsCache = new ConcurrentHashMap<>();
    private final Map<String, String> mPreBuildPath = new ConcurrentHashMap<>();

    /**
     * Maps file name to the md5 hex of the content last loaded or saved; it is written only in
     * debug mode.
     */
    private final Map<String, String> mTemplateRecord = new ConcurrentHashMap<>();

    private final SCore mCore;

    public TemplateManager(SCore core) {
        this.mCore = core;
    }

    private boolean checkFileExists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // This goes through the full load path, so a disk hit is also placed in memory as a side
        // effect.
        TemplateContent res = loadTemplateContent(fileName);
        return res != null;
    }

    public static boolean isBinaryFile(String fileName) {
        return TemplateBean.isBinaryFile(fileName);
    }

    @Nullable
    private TemplateContent loadTemplateFromDisk(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "empty file name");
            return null;
        }

        System.currentTimeMillis();
        byte[] data = mCore.templateCacheManager().loadTemplate(fileName);
        if (data == null) {
            mCore.log().d(LOG_TAG, "no weex script in disk:" + fileName);
            return null;
        }

        TemplateContent res;
        if (!isBinaryFile(fileName)) {
            try {
                res = new TemplateContent(new String(data, "UTF-8"));
            } catch (Throwable t) {
                mCore.log().e(LOG_TAG, "template to string failed：" + fileName, t);
                return null;
            }
        } else {
            try {
                res = new TemplateContent(data);
            } catch (Throwable t) {
                mCore.log().e(LOG_TAG, "template to string failed：" + fileName, t);
                return null;
            }
        }

        return res;
    }

    private TemplateContent loadTemplateFromMemory(String fileName) {
        return this.mScriptsCache.get(fileName);
    }

    /**
     * Empties memory, the debug record, the MUS template cache and the disk cache, returning only
     * the disk result; registered prebuilt paths are kept.
     */
    public boolean clearCache() {
        mScriptsCache.clear();
        mTemplateRecord.clear();

        MUSTemplateManager.getInstance().clearAllCache();

        return mCore.templateCacheManager().clearCache();
    }

    /**
     * 过滤出需要显示下载的模版
     */
    public List<TemplateBean> filterExistTemplate(Collection<TemplateBean> templates) {
        // Returns the templates that still need downloading: force-download ones always, others
        // only when neither memory nor disk has them. Null entries are dropped, and a null or
        // empty input gives an empty list.
        List<TemplateBean> ret = new ArrayList();
        if ((templates == null) || (templates.size() == 0)) {
            return ret;
        }

        for (TemplateBean template : templates) {
            if (template == null)
                continue;

            if(template.forceDownload){
                mCore.log().d(LOG_TAG, "force download template：" + template.getFileName());
                ret.add(template);
                continue;
            }

            String fileName = template.getFileName();
            if (!checkFileExists(template.getFileName())) {
                ret.add(template);
            } else {
                SearchLog.xsLogI("[XS.request]", "[Request] Template cache hit, tItemType: %s, version: %s", template.templateName, template.version);
            }
        }
        return ret;
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates.
     */
    public Map<String, String> getTemplateRecord() {
        return mTemplateRecord;
    }

    public boolean hasPreBuild(String fileName) {
        return mPreBuildPath.get(fileName) != null;
    }

    public boolean hasTemplateInMem(String fileName) {
        return mScriptsCache.containsKey(fileName);
    }

    public TemplateContent loadPreBuild(final String fileName) {
        String preBuildPath = mPreBuildPath.get(fileName);
        if (preBuildPath == null) {
            return null;
        }

        // The prebuilt binary is cached in memory under this suffixed key so it does not collide
        // with a downloaded template of the same name.
        String cacheKey = fileName + "_prebuild-bin";
        TemplateContent template = loadTemplateContent(cacheKey);
        if (template != null) {
            return template;
        }

        AssetManager assetManager = SearchFrameSDK.getContext().getAssets();
        ZipInputStream zipIs = null;
        ByteArrayOutputStream out = null;
        try {
            zipIs = new ZipInputStream(assetManager.open(preBuildPath));
            // Only the first entry of the zip is read; any further entries are ignored.
            ZipEntry zipEntry = zipIs.getNextEntry();
            if (zipEntry == null) {
                return null;
            }
            byte[] buf = new byte[4096];
            int readBytes;

            out = new ByteArrayOutputStream();
            while ((readBytes = zipIs.read(buf)) > 0) {
                out.write(buf, 0, readBytes);
            }
            byte[] binaryArray = out.toByteArray();
            // A read is rejected only when it produced no bytes and that differs from the entry's
            // declared size. For example, an entry of unknown size -1 that yields 0 bytes is
            // rejected, while a non-empty read is kept whatever the declared size.
            if (binaryArray.length != zipEntry.getSize() && binaryArray.length == 0) {
                mCore.log().e(LOG_TAG, "read preBuild error size: " + fileName + ", path: " + preBuildPath);
                return null;
            }
            // Stored under the suffixed key so that, when the memory cache is on, the next call is
            // answered by loadTemplateContent above.
            saveTemplateContent(cacheKey, binaryArray);
            return new TemplateContent(binaryArray);
        } catch (Throwable t) {
            mCore.log().e(LOG_TAG, "read preBuild error: " + fileName + ", path: " + preBuildPath, t);
            return null;
        } finally {
            if (zipIs != null) {
                try {
                    zipIs.close();
                } catch (Throwable ignore) {
                    // Do nothing.
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignore) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * template load sequence:
     *
     * 1. mem 2. cache
     */
    @Nullable
    public TemplateContent loadTemplateContent(String fileName) {
        TemplateContent res;
        // When the flag is off, every call reads and decodes from disk again.
        if (mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE) {
            res = loadTemplateFromMemory(fileName);
        } else {
            res = null;
        }

        if (res != null) {
            return res;
        }
        res = loadTemplateFromDisk(fileName);
        if (res != null) {
            if (mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE) {
                this.mScriptsCache.put(fileName, res);
            }
            if (mCore.constant().isDebug()) {
                // The script's md5 is taken from getBytes with the platform default charset, which
                // on Android is UTF-8, matching the bytes that were decoded.
                String md5 = res.isScript() ? SearchMD5Util.getMd5Hex(res.script.getBytes()) : SearchMD5Util.getMd5Hex(res.binary);
                mTemplateRecord.put(fileName, md5);
            }
            return res;
        }
        mCore.log().d(LOG_TAG, "template has no cache");
        return null;
    }

    public void saveTemplateContent(String fileName, byte[] bytes) {
        boolean isScript;
        // When the memory cache is off, nothing is validated or stored, and only the debug md5
        // record below is updated.
        if (mCore.config().misc().ENABLE_TEMPLATE_MEM_CACHE) {
            if (TextUtils.isEmpty(fileName)) {
                mCore.log().e(LOG_TAG, "saveTemplateContent:fileName is empty");
                return;
            }
            if (bytes == null || bytes.length == 0) {
                mCore.log().e(LOG_TAG, "saveTemplateContent:bytes is empty");
                return;
            }

            isScript = !isBinaryFile(fileName);
            TemplateContent content = null;
            if (isScript) {
                try {
                    content = new TemplateContent(new String(bytes, "UTF-8"));
                } catch (Throwable t) {
                    mCore.log().e(LOG_TAG, "saveTemplateContent:parse string error" + fileName, t);
                }
            } else {
                try {
                    content = new TemplateContent(bytes);
                } catch (Throwable t) {
                    mCore.log().e(LOG_TAG, "saveTemplateContent:parse string error" + fileName, t);
                }
            }
            if (content == null) {
                mCore.log().e(LOG_TAG, "saveTemplateContent:empty template content");
                return;
            }

            // Overwrites any earlier content for this name, so a fresh download replaces the stale
            // copy in memory.
            this.mScriptsCache.put(fileName, content);
        }
        if (mCore.constant().isDebug()) {
            String md5 = SearchMD5Util.getMd5Hex(bytes);
            mTemplateRecord.put(fileName, md5);
        }
    }

    public void setPreBuildAssets(String fileName, String path) {
        // The path is registered both here, for loadPreBuild, and with the MUS template manager.
        this.mPreBuildPath.put(fileName, path);
        MUSTemplateManager.getInstance().setPreBuildAssets(fileName, path);

    }

}
