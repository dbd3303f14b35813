/*
 * Response listener for fire-and-forget requests: a successful result is ignored, and any other
 * callbacks keep the base class behavior.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;

/**
 * 什么都不做的response listener
 */
public class EmptyResultListener extends HttpUtil.ResultListener {
    @Override
    public void onSuccess(@NonNull NetResult result) {
        // 啥也不做
    }
}
