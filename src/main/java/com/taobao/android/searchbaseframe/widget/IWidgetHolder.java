package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

/**
 * What a widget is created under: the activity, a parent widget or any container that can find
 * views and hand out the framework core.
 */
public interface IWidgetHolder {
    /**
     * Null when no view with this id is found.
     */
    @Nullable
    View findView(int id);

    SCore getCore();
}
