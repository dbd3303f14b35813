package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.Map;

/**
 * Renders a muise bean into a container: one engine instance loads the bean's template (by the
 * template's url) and renders the bean's model with the holder's init data.
 */
public class AbsMuiseRender {

    /** Where the render finds the template of a bean type. */
    public interface TemplateSource {
        @Nullable
        TemplateBean getTemplate(String type);
    }

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final TemplateSource mTemplates;
    private MUSDKInstance mInstance;
    private String mTemplateUrl;
    private boolean mRendered;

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
        return bean == null || mTemplates == null ? null : mTemplates.getTemplate(bean.type);
    }

    @Nullable
    public MUSInstance getMUSInstance() {
        return mInstance;
    }

    public void render(@Nullable MuiseBean bean, Map<String, Object> initData) {
        TemplateBean template = getTemplateBean(bean);
        if (bean == null || template == null || template.url == null) {
            return;
        }
        if (mInstance == null || !template.url.equals(mTemplateUrl)) {
            if (mInstance != null) {
                mContainer.removeView(mInstance.getRenderRoot());
                mInstance.destroy();
            }
            mInstance = new MUSDKInstance(mActivity);
            mTemplateUrl = template.url;
            View root = mInstance.getRenderRoot();
            if (root != null && root.getParent() == null) {
                mContainer.addView(root);
            }
            mInstance.initWithUrl(Uri.parse("https://render.local/cell?_mus_tpl=" + Uri.encode(template.url)));
        }
        JSONObject data = new JSONObject();
        if (bean.model != null) {
            data.putAll(bean.model);
        }
        if (initData != null) {
            data.put("status", new JSONObject(initData));
        }
        mInstance.render(data, null);
        mRendered = true;
    }

    public void destroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
    }
}
