package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.Map;

/**
 * Renders a muise bean into a container: one engine instance loads the bean's template (by the
 * template's url) and renders the bean's model with the holder's init data once the template is
 * prepared (later data refreshes it).
 */
public class AbsMuiseRender implements IMUSRenderListener {

    /** Where the render finds the template of a bean type. */
    public interface TemplateSource {
        @Nullable
        TemplateBean getTemplate(String type);
    }

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final TemplateSource mTemplates;
    /**
     * One instance at a time, replaced whenever the template url changes.
     */
    private MUSDKInstance mInstance;
    private String mTemplateUrl;
    private boolean mRendered;
    /**
     * Data that came before the template was prepared; onPrepareSuccess renders and clears it. A
     * newer call overwrites it, so only the latest data is rendered.
     */
    private JSONObject mPendingData;

    public AbsMuiseRender(Activity activity, ViewGroup container, TemplateSource templates) {
        mActivity = activity;
        mContainer = container;
        mTemplates = templates;
    }

    public boolean rendered() {
        return mRendered;
    }

    @Nullable
    public TemplateBean getTemplateBean(@Nullable MuiseBean bean) {
        // A null bean or a missing template source gives null.
        return bean == null || mTemplates == null ? null : mTemplates.getTemplate(bean.type);
    }

    @Nullable
    public MUSInstance getMUSInstance() {
        return mInstance;
    }

    public void render(@Nullable MuiseBean bean, Map<String, Object> initData) {
        TemplateBean template = getTemplateBean(bean);
        // With no bean, no template or a template without a url, nothing changes and rendered()
        // keeps its value.
        if (bean == null || template == null || template.url == null) {
            return;
        }
        // The same url reuses the instance and only updates data. A new url takes the old root out
        // of the container before destroying the old instance.
        if (mInstance == null || !template.url.equals(mTemplateUrl)) {
            if (mInstance != null) {
                mContainer.removeView(mInstance.getRenderRoot());
                mInstance.destroy();
            }
            mInstance = new MUSDKInstance(mActivity);
            mInstance.registerRenderListener(this);
            mTemplateUrl = template.url;
            View root = mInstance.getRenderRoot();
            // The root is added only when it has no parent, since addView throws otherwise.
            if (root != null && root.getParent() == null) {
                mContainer.addView(root);
            }
            // The template url is percent-encoded into one query parameter, so its own ? and & do
            // not split the outer url.
            mInstance.initWithUrl(Uri.parse("https://render.local/cell?_mus_tpl=" + Uri.encode(template.url)));
        }
        // Model keys are copied first. initData goes under "status", replacing any model key of
        // that name.
        JSONObject data = new JSONObject();
        if (bean.model != null) {
            data.putAll(bean.model);
        }
        if (initData != null) {
            data.put("status", new JSONObject(initData));
        }
        // Once render has been called, later data refreshes; data that comes before preparation is
        // held.
        if (mInstance.isRenderCalled()) {
            mInstance.refresh(data, null);
        } else if (mInstance.isPrepared()) {
            mInstance.render(data, null);
        } else {
            mPendingData = data;
        }
        // Set even when the data is only pending, so rendered() means a render was requested, not
        // finished.
        mRendered = true;
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        // Ignores callbacks from an instance that has already been replaced.
        if (instance == mInstance && mPendingData != null) {
            mInstance.render(mPendingData, null);
            mPendingData = null;
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int code, String msg, boolean fatal) {
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean fatal) {
    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    public void destroy() {
        if (mInstance != null) {
            mInstance.destroy();
            // With no instance, the next render builds a new one even for the same url.
            mInstance = null;
        }
    }
}
