/*
 * Hosts an XSListModule's RecyclerView filling this frame. mount creates the module for a node,
 * and unmount removes the view and destroys the module, so unmount needs a prior mount.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class XSListView extends FrameLayout {
  private XSListModule mModule;

  public XSListView(@NonNull Context context) {
    super(context);
  }

  public XSListModule getModule() {
    return mModule;
  }

  public void mount(MusXSList xslist) {
    mModule = new XSListModule(xslist, getContext());
    addView(mModule.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public void unmount() {
    removeAllViews();
    mModule.destroy();
    mModule = null;
  }
}
