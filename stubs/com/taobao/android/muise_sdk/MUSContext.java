// Stand-in for the muise engine's instance context (com.taobao.android.muise_sdk.MUSContext): the
// UI context the instance renders in.
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.content.ContextWrapper;

public class MUSContext extends ContextWrapper {
    public MUSContext(Context base) {
        super(base);
    }

    public Context getUIContext() {
        return getBaseContext();
    }
}
