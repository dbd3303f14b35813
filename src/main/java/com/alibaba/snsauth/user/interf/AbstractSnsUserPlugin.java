package com.alibaba.snsauth.user.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the sign-in plug-ins: the lifecycle calls do nothing unless a plug-in needs them, and the
 * two-argument initialize hands on to initialize(context).
 */
public abstract class AbstractSnsUserPlugin implements ISnsUserPlugin {

    /**
     * Empty, so a plug-in with nothing to set up need not override it.
     */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void initialize(Context context, Object extra) {
        // A plug-in that needs extra overrides this one; otherwise extra is dropped.
        initialize(context);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void logout() {
    }
}
