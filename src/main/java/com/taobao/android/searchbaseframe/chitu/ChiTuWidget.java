package com.taobao.android.searchbaseframe.chitu;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewWidget;

/**
 * The entry of the chitu debug tool on a result page; it shows only while the tool is turned on.
 */
public class ChiTuWidget extends ViewWidget<Void, FrameLayout, Object> {
    public ChiTuWidget(Activity activity, IWidgetHolder parent, @Nullable Object model, ViewSetter setter) {
        super(activity, parent, model, null, setter);
        if (getCore().chituSwitch().isEnabled()) {
            attachToContainer();
        }
    }

    @Override
    protected FrameLayout onCreateView() {
        FrameLayout view = new FrameLayout(getActivity());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public String getLogTag() {
        return "ChiTuWidget";
    }
}
