/*
 * Provides one process-wide template monitor whose business name is a mutable static. Each
 * getInstance call with a non-empty name overwrites that name, and getBusiness reads it live. As a
 * result, later calls change the name the existing instance reports, even though its constructor
 * received only the first name.
 */
package com.bralelix.module.common.init.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.xsearchplugin.unidata.SFTemplateMonitor;

public class SearchTemplateMonitor extends SFTemplateMonitor {
    public static String BIZ_TBSEARCH = "aeMainSearch";

    private static volatile SearchTemplateMonitor INST;

    @NonNull
    public static SearchTemplateMonitor getInstance(SCore sCore, @Nullable String bizName) {
        if (!TextUtils.isEmpty(bizName)) {
            BIZ_TBSEARCH = bizName;
        }
        // Double-checked locking on the volatile field builds only one instance; the sCore passed
        // on later calls is ignored.
        if (INST == null) {
            synchronized (SearchTemplateMonitor.class) {
                if (INST == null) {
                    INST = new SearchTemplateMonitor(BIZ_TBSEARCH, sCore);
                }

            }
        }
        return INST;
    }

    @NonNull
    public static String getTemplateMonitorBizName() {
        return BIZ_TBSEARCH;
    }

    private SearchTemplateMonitor(String bizName, SCore sCore) {
        super(bizName, sCore);
    }

    @Override
    public String getBusiness() {
        return getTemplateMonitorBizName();
    }
}
