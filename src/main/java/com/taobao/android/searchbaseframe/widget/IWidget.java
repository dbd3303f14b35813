package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

/**
 * A unit of the page: it belongs to a parent holder, owns an event bus that its presenter and
 * children talk over, and follows the page's resume, pause and destroy.
 */
public interface IWidget extends IWidgetHolder {
    Activity getActivity();

    IWidgetHolder getParent();

    String getLogTag();

    @Nullable
    String getScopeTag();

    Object getModel();

    void subscribeEvent(Object subscriber);

    void unsubscribeEvent(Object subscriber);

    void postEvent(Object event);

    void subscribeScopeEvent(Object subscriber, String scope);

    void unsubscribeScopeEvent(Object subscriber, String scope);

    void postScopeEvent(Object event, String scope);

    void onCtxResume();

    void onCtxPause();

    void onCtxDestroy();

    void destroy();
}
