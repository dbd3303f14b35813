package com.bralelix.module.facebook.service.dispatcher;

import android.app.Activity;
import android.content.Intent;

/** Hands a share intent, pinned to one target, on to where that target's share is done. */
public interface IShareDispatcher {

    void dispatch(Activity activity, Intent shareIntent);

    /** The kinds of target that have their own dispatcher. */
    enum ShareType {
        /**
         * The constant names stand as written. Renaming one changes what name() and valueOf() use.
         */
        DEFAULT, FACEBOOK, COPYTOCLILPBOARD
    }
}
