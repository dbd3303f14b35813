/*
 * Fetches a template over HTTP, verifies it and stores it, reporting the outcome as a string code.
 * SUCCESS is the literal true; failures are DOWNLOAD_ERROR with a suffix, SAVE_ERROR,
 * TEMPLATE_INVALID or OTHER_ERROR. downloadFile times downloadInternal and posts a success or
 * failure tracking event. handleTemplate is also used by the download manager for bytes from its
 * cache provider, so verification and saving are shared by both paths.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.track.WeexTemplateDownloadTrackEvent;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.util.SearchMD5Util;

public class TemplateDownloader {
    private static final String LOG_TAG = "TemplateDownloader";
    public static final String SUCCESS = "true";
    public static final String DOWNLOAD_ERROR = "download_error";
    public static final String SAVE_ERROR = "save_error";

    public static final String OTHER_ERROR = "false";

    public static final String TEMPLATE_INVALID = "template_invalid";
    public static final String LOW_SPACE_ERROR = "space_low";

    private final SCore mCore;

    public TemplateDownloader(SCore core) {
        super();
        this.mCore = core;
    }

    private String downloadInternal(String url, String md5, String fileName, boolean md5Check) {
        try {
            HttpNetRequest fetchRequest = new HttpNetRequest(url);
            NetResult result = mCore.net().getHttpAdapter().syncRequest(fetchRequest);

            if (result.isFailed()) {
                // A failed request yields for example download_error:<error text>, or
                // download_error: with nothing after the colon when no error object is set.
                return DOWNLOAD_ERROR + ":" + (result.getError() != null ? result.getError().toString() : "");
            }
            return handleTemplate(md5, fileName, md5Check, result.getData());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one thrown while saving, ends here as OTHER_ERROR.
        return OTHER_ERROR;
    }

    public String downloadFile(TemplateBean bean, boolean md5Check) {
        if (mCore.weexUtil().templateInvalid(bean)) {
            return TEMPLATE_INVALID;
        }

        final double beginTime = System.currentTimeMillis();

        String errorCode = downloadInternal(bean.url, bean.md5, bean.getFileName(), md5Check);

        double downLoadTime = System.currentTimeMillis() - beginTime;

        mCore.log().d(LOG_TAG, "js url:" + bean.url);

        if (SUCCESS.equals(errorCode)) {
            mCore.eventBus().post(WeexTemplateDownloadTrackEvent.succ(bean.getFileName(), downLoadTime, bean.binary));
            mCore.log().d(LOG_TAG, "js download succ: " + bean.getFileName());
        } else {
            mCore.eventBus().post(WeexTemplateDownloadTrackEvent.fail(bean.getFileName(), errorCode, bean.binary));
            mCore.log().e(LOG_TAG, "js downloads failed,templateName: " + bean.templateName + ",errorMsg:" + errorCode);
        }
        return errorCode;
    }

    public String handleTemplate(String md5, String fileName, boolean md5Check, byte[] content) {
        if (null == content || content.length == 0) {
            return DOWNLOAD_ERROR + ":" + "emptyContent";
        }
        String md5content = SearchMD5Util.getMd5Hex(content);
        SearchLog.logD(LOG_TAG, "current file md5 is：" + md5content);
        // The comparison is exact string equality, so with md5Check on, a null expected md5 or one
        // whose letter case differs from getMd5Hex's output fails as download_error:md5error.
        if (md5Check && !md5content.equals(md5)) {
            return DOWNLOAD_ERROR + ":" + "md5error";
        }
        // The bytes go into the in-memory template store before the disk cache. Only the disk save
        // decides the result, so a SAVE_ERROR can still leave the template usable from memory.
        mCore.templateManager().saveTemplateContent(fileName, content);

        boolean cache = mCore.templateCacheManager().saveTemplate(fileName, content);
        return cache ? SUCCESS : SAVE_ERROR;
    }
}
