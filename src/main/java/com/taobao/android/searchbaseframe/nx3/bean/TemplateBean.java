package com.taobao.android.searchbaseframe.nx3.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * A dynamic template a result names: its type, version, where to download it and its MD5.
 */
public class TemplateBean {
    public static final String BINARY_SUFFIX = ".bin";

    public String templateName;
    public String version;
    public String url;
    public String md5;
    public boolean binary;
    public boolean forceDownload;

    /**
     * The cache file name: name and version, with the binary suffix for binary templates.
     */
    public String getFileName() {
        // Without a name there is no file name: null rather than "_" plus the version.
        if (TextUtils.isEmpty(templateName)) {
            return null;
        }
        // For example "card", version "3", binary gives "card_3.bin"; a null version gives
        // "card_null".
        return templateName + "_" + version + (binary ? BINARY_SUFFIX : "");
    }

    public static boolean isBinaryFile(String fileName) {
        // True for names getFileName builds for binary templates.
        return fileName != null && fileName.endsWith(BINARY_SUFFIX);
    }

    public static TemplateBean fromJson(JSONObject object) {
        TemplateBean bean = new TemplateBean();
        bean.templateName = object.getString("templateName");
        bean.version = object.getString("version");
        bean.url = object.getString("url");
        bean.md5 = object.getString("md5");
        // Missing flags read as false.
        bean.binary = object.getBooleanValue("binary");
        bean.forceDownload = object.getBooleanValue("forceDownload");
        return bean;
    }
}
