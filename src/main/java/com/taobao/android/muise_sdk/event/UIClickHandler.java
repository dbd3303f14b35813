/*
 * Forwards each Android click on the bound view to the engine as a click event with no detail, by
 * handing MUSEvent.ON_CLICK to the base handler.
 */
package com.taobao.android.muise_sdk.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UIClickHandler extends  BaseEventHandler implements View.OnClickListener{

    public UIClickHandler(@NonNull MUSDKInstance instance, @NonNull UINode node) {
        super(instance, MUSEvent.ON_CLICK, node);
    }

    @Override
    public void onClick(View v) {
        fireEvent();
    }
}
