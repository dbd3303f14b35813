package com.taobao.android.searchbaseframe.nx3.util;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

/**
 * Template helpers bound to a core.
 */
public class NxWeexUtil {
    private SCore mCore;

    public void setCore(SCore core) {
        mCore = core;
    }

    /**
     * A template that lacks its name, URL or MD5 cannot be downloaded or checked.
     */
    public boolean templateInvalid(TemplateBean template) {
        // The version is not checked; a template without one still counts as valid.
        return template == null || TextUtils.isEmpty(template.templateName)
                || TextUtils.isEmpty(template.url) || TextUtils.isEmpty(template.md5);
    }
}
