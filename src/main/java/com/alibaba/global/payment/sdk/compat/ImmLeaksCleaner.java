/*
 * Acts only on ON_DESTROY of the observed lifecycle. It reads InputMethodManager's private
 * served-view fields through reflection, and when the served view is no longer attached to a
 * window it nulls the next served view. The reflected Field objects and the lookup state are
 * static, so every instance shares them and onStateChanged attempts the lookup once.
 */
package com.alibaba.global.payment.sdk.compat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

/**
 * When the activity is destroyed, clears the InputMethodManager's reference to a served view
 * that is no longer attached, so that the view is not leaked.
 */
public class ImmLeaksCleaner implements LifecycleEventObserver {


    /**
     * 0 means the lookup was not tried, 1 means all three fields were found, and 2 means a field
     * was missing. It is set to 2 before the lookup, so a failed lookup is not retried by
     * onStateChanged.
     */
    public static int reflectionState;
    public static Field handlerField;
    public static Field servedViewField;
    public static Field nextServedViewField;

    public Activity activity;

    public ImmLeaksCleaner(Activity activity) {
        this.activity = activity;
    }

    @MainThread
    public static void initReflection() {
        try {
            reflectionState = 2;
            servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
            servedViewField.setAccessible(true);

            nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServedViewField.setAccessible(true);

            handlerField = InputMethodManager.class.getDeclaredField("mH");
            handlerField.setAccessible(true);
            reflectionState = 1;
        } catch (NoSuchFieldException ignored) {
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (reflectionState == 0) {
            initReflection();
        }
        if (reflectionState != 1) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Object lock;
        try {
            // The manager's mH value is the lock, so the read and write below hold the same
            // monitor as other code that synchronizes on it; a null value skips the cleanup.
            lock = handlerField.get(manager);
            if (lock == null) {
                return;
            }
        } catch (IllegalAccessException ignored) {
            return;
        }
        synchronized (lock) {
            View servedView;
            try {
                servedView = (View) servedViewField.get(manager);
            } catch (IllegalAccessException ignored) {
                return;
            } catch (ClassCastException ignored) {
                return;
            }
            if (servedView == null) {
                return;
            }
            // A view still attached to a window is in use, so it is left as is.
            if (servedView.isAttachedToWindow()) {
                return;
            }
            try {
                nextServedViewField.set(manager, null);
            } catch (IllegalAccessException ignored) {
                return;
            }
        }
        // Called after the lock is released; its return value is discarded.
        manager.isActive();
    }
}
