// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DXRootView): the view a
// template renders into; it keeps its template, the data last rendered and a lifecycle callback.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXRootView extends LinearLayout {
    public DXTemplateItem dxTemplateItem;
    public JSONObject data;
    public int position = -1;
    DXRootViewLifeCycle lifeCycle;

    public DXRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public int getPosition() {
        return position;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycle != null) lifeCycle.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycle != null) lifeCycle.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (lifeCycle != null) lifeCycle.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (lifeCycle != null) lifeCycle.onVisibilityChanged(changedView, visibility);
    }

    public static abstract class DXRootViewLifeCycle {
        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }

        public void onWindowVisibilityChanged(int visibility) {
        }

        public void onVisibilityChanged(View changedView, int visibility) {
        }
    }
}
