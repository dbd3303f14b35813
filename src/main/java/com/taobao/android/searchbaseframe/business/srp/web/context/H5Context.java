/*
 * Attaches a context to a WVUCWebView by storing it as a view tag, so code that holds only the web
 * view can get it back through getContext. attach must run first, or getContext returns null. The
 * Android context it reports is the Activity passed to attach, and its pre-requests are labelled
 * "h5".
 */
package com.taobao.android.searchbaseframe.business.srp.web.context;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.android.searchbaseframe.R;

/**
 * 为H5容器做适配
 */
public class H5Context extends HybridContext {

    private WVUCWebView mRootView;
    private Context mContext;

    public static H5Context attach(WVUCWebView rootView, Activity context){
        if (rootView == null) {
            return null;
        }
        H5Context h5Context = new H5Context();
        h5Context.mRootView = rootView;
        h5Context.mContext = context;
        // The tag is keyed by this resource id, so calling attach again on the same view replaces
        // the earlier context.
        rootView.setTag(R.id.libsf_srp_h5_context, h5Context);
        return h5Context;
    }

    public static H5Context getContext(WVUCWebView webView) {
        if (webView == null) {
            return null;
        }
        Object tag = webView.getTag(R.id.libsf_srp_h5_context);
        // A missing tag, or a tag of another type under this id, gives null.
        if (tag instanceof H5Context) {
            return (H5Context)tag;
        } else{
            return null;
        }
    }

    @Override
    public Context getAndroidContext() {
        return mContext;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getPreRequestType() {
        return "h5";
    }
}
