/*
 * A lifecycle-aware view that can hand its presenter the Activity hosting it.
 */
package app.mvp;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public interface MvpView extends LifecycleOwner {
    /**
     * 获取宿主Activity
     */
    Activity getHostActivity();
}
