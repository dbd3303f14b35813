/*
 * Keeps at most one pending focus callback in a static field shared by all callers. Asking for
 * focus again, or clearing it, first calls the old callback with null and then drops it.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import androidx.annotation.MainThread;

import com.taobao.android.searchbaseframe.event.CommonPageEvent;

public class MaskLayerManager {

  private static CommonPageEvent.NxHandleEvent.NxJSCallback mFocusCallback;

  @MainThread
  public static void requestFocus(CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
    // Runs before the new callback is stored, so only the earlier holder is told it lost focus,
    // never the new one.
    trigger();
    mFocusCallback = callback;
  }

  @MainThread
  public static void clearFocus() {
    trigger();
  }

  private static void trigger() {
    if (mFocusCallback != null) {
      mFocusCallback.invoke(null);
      // Cleared after the call, so each callback runs at most once.
      mFocusCallback = null;
    }
  }
}
