/*
 * Forwards Android long presses on the bound view to the engine as the longtap event with no
 * detail.
 */
package com.taobao.android.muise_sdk.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UILongClickHandler extends BaseEventHandler implements View.OnLongClickListener {

    public UILongClickHandler(@NonNull MUSDKInstance instance, @NonNull UINode node) {
        super(instance, MUSEvent.ON_LONG_CLICK_LOWER, node);
    }

    @Override
    public boolean onLongClick(View v) {
        fireEvent();
        // Returning true marks the long press as consumed, so Android does not also fire a normal
        // click on release.
        return true;
    }
}
