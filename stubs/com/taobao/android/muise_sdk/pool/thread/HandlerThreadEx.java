// Stand-in for the muise engine's worker thread (com.taobao.android.muise_sdk.pool.thread.HandlerThreadEx).
package com.taobao.android.muise_sdk.pool.thread;

import android.os.HandlerThread;

public class HandlerThreadEx extends HandlerThread {
    public HandlerThreadEx(String name) {
        super(name);
    }
}
