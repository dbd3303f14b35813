/*
 * Supplies template bytes for list cells. requireTemplate runs on the main thread: it fills local
 * templates from the instance's "fileBytes" tag and remote ones from a module file cache. Any
 * still missing go to a single-threaded coordinator, which downloads them in parallel, saves the
 * bytes to the cache and then posts the callback to the main thread. Downloads verify the md5 when
 * one is given.
 */
package com.taobao.android.alimuise.xslist;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.android.muise_sdk.MUSDKInstance;

import g.a.c_2;
import g.a.l_2;
import g.a.m_2;
import net.rentarex.DownloadRequest;
import g.a.t.a_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class XSTemplateManager {
  private static final String LOG_TAG = "XSList.Template";

  private final AVFSCacheProvider mCache = new AVFSCacheProvider();
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * A single thread, so download batches from successive requests run one after another, while
   * each batch's downloads run in parallel on the shared pool.
   */
  private Executor mDataThread = Executors.newSingleThreadExecutor();
  private Executor mDownloadThread = AsyncTask.THREAD_POOL_EXECUTOR;

  /**
   * Blocks the coordinator thread until every download counts down or 20 seconds pass. Templates
   * whose download fails keep null bytes; a download that finishes after the wait still caches and
   * assigns its bytes later.
   */
  private void syncDownload(LinkedList<XSListModule.Template> list) {
    final CountDownLatch cdl = new CountDownLatch(list.size());

    for (final XSListModule.Template tpl : list) {
      mDownloadThread.execute(new Runnable() {
        @Override
        public void run() {
          byte[] bytes = Downloader.syncDownloadTemplate(tpl.url, tpl.md5);
          if (bytes != null) {
            // Saved to the cache before bytes is set; on a later run getTemplateData can reload it
            // by file name.
            mCache.saveTemplate(tpl.getFileName(), bytes);
            tpl.bytes = bytes;
          }
          cdl.countDown();
        }
      });
    }

    try {
      cdl.await(20L, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Log.e(LOG_TAG, "Download timeout");
    }
  }

  /**
   * Consults only the cache, never the network; a miss leaves bytes null.
   */
  @MainThread
  public void getTemplateData(XSListModule.Template tplIndex) {
    if (tplIndex.bytes == null) {
      tplIndex.bytes = mCache.loadTemplate(tplIndex.getFileName());
    }
  }

  @MainThread
  public void requireTemplate(MUSDKInstance instance, List<XSListModule.Template> templates, final Runnable callback) {
    final byte[] fileBytes = (byte[]) instance.getTag("fileBytes");
    final LinkedList<XSListModule.Template> tplToDownload = new LinkedList<>();

    // 检查所有模板是否准备完毕
    for (XSListModule.Template template : templates) {
      if (template.bytes == null) {
        if (template.isRemote()) {
          getTemplateData(template);
        } else {
          template.bytes = fileBytes;
        }
      }
      if (template.bytes == null) {
        tplToDownload.add(template);
      }
    }

    // The callback runs synchronously when nothing is missing.
    if (tplToDownload.isEmpty()) {
      if (callback != null) {
        callback.run();
      }
    } else {
      mDataThread.execute(new Runnable() {
        @Override
        public void run() {
          syncDownload(tplToDownload);
          // Posted whether or not downloads succeeded, so the callback must handle templates that
          // still have null bytes.
          mHandler.post(callback);
        }
      });
    }
  }

  /**
   * Wraps a module-scoped file cache limited to 10 MiB, created lazily on first use.
   */
  public static class AVFSCacheProvider {

    private static final long CACHE_LIMIT_SIZE = 10 * 1024 * 1024;
    private static final String CACHE_MODULE_NAME = "mus_xslist_templates";
    @Nullable
    private IAVFSCache mAVFSCache;


    /**
     * Returns whether a cache is available; while none has been obtained, each call tries again.
     */
    public boolean ensureCacheInit() {
      if (mAVFSCache == null) {
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(CACHE_MODULE_NAME, false);
        if (avfsCache != null) {
          AVFSCacheConfig cacheConfig = new AVFSCacheConfig();
          cacheConfig.limitSize = CACHE_LIMIT_SIZE;
          avfsCache.moduleConfig(cacheConfig);
          mAVFSCache = avfsCache.getFileCache();
        }
      }
      return mAVFSCache != null;
    }

    public boolean isFileExist(@NonNull String fileKey) {
      if (TextUtils.isEmpty(fileKey)) {
        return false;
      }

      if (mAVFSCache == null) {
        ensureCacheInit();
      }

      return mAVFSCache.containObjectForKey(fileKey);
    }

    @Nullable
    public byte[] loadTemplate(@NonNull String fileKey) {
      if (TextUtils.isEmpty(fileKey)) {
        return null;
      }

      if (mAVFSCache == null) {
        ensureCacheInit();
      }

      return (byte[]) mAVFSCache.objectForKey(fileKey);
    }

    public void removeAllCache() {
      if (mAVFSCache == null) {
        ensureCacheInit();
      }

      mAVFSCache.removeAllObject();
    }

    /**
     * Rejects an empty key or null data with false before any cache access.
     */
    public boolean saveTemplate(String fileKey, byte[] data) {
      if (TextUtils.isEmpty(fileKey)) {
        return false;
      }

      if (data == null) {
        return false;
      }

      if (mAVFSCache == null) {
        ensureCacheInit();
      }
      return mAVFSCache.setObjectForKey(fileKey, data);
    }
  }

  /**
   * Returns null on a non-positive status code, an md5 mismatch or any exception; an empty md5
   * skips verification.
   */
  public static class Downloader {

    public static byte[] syncDownloadTemplate(String url, String md5) {
      try {
        c_2 client = new a_2(MusXSList.getContext());
        l_2 request = new DownloadRequest(url);
        request.l(20000);
        request.e(20000);
        request.m(1);
        m_2 res = client.b(request, null);
        if (res.getStatusCode() <= 0) {
          Log.e(LOG_TAG, "Download file: " + url + "; error: " + res.k());
          return null;
        }

        byte[] bytes = res.d();
        // 若md5为空，则直接返回成功
        if (TextUtils.isEmpty(md5)) {
          return bytes;
        }

        // 算出bytes的md5，若跟传过来的不同，则文件下载错误
        String realMd5 = XSTemplateManager.MD5Util.getMd5Hex(bytes);
        if (!TextUtils.equals(realMd5, md5)) {
          Log.e(LOG_TAG, "Download file: " + url + "; md5 error, got: " + realMd5 + ", expect: " + md5);
          return null;
        }

        return bytes;
      } catch (final Exception e) {
        Log.e(LOG_TAG, "Download file: " + url + "; exception: ", e);
        return null;
      }
    }
  }

  public static class MD5Util {

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static byte[] getMd5(byte[] bytes) {
      if (null != bytes) {
        MessageDigest messageDigest = null;
        try {
          messageDigest = MessageDigest
            .getInstance("MD5");
          messageDigest.update(bytes);
          return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
        }
      }
      return null;
    }

    /**
     * A null digest, for example from null input, yields a fixed fallback string instead of a real
     * hash.
     */
    public static String getMd5Hex(byte[] bytes) {
      byte[] md5 = getMd5(bytes);
      return md5 != null ? toHexString(md5) : "0000000000000000";
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so byte 0xAF becomes "af". The
     * mask before the unsigned shift keeps the index within 0 to 15 even for negative bytes.
     */
    public static String toHexString(byte[] bytes) {
      StringBuilder sb = new StringBuilder(bytes.length * 2);
      for (byte aByte : bytes) {
        sb.append(HEX_CHARS[(aByte & 0xf0) >>> 4]);
        sb.append(HEX_CHARS[aByte & 0x0f]);
      }
      return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes; null input or any failure returns an empty string.
     */
    public static String getMd5(String source) {
      if (source == null) {
        return "";
      }

      try {
        return getMd5Hex(source.getBytes("utf-8"));
      } catch (Exception e) {
        Log.e(LOG_TAG, "md5 error");
      }
      return "";
    }
  }
}
