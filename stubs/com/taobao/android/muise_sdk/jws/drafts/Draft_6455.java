// Stand-in for the WebSocket library's RFC 6455 draft (com.taobao.android.muise_sdk.jws.drafts.Draft_6455).
package com.taobao.android.muise_sdk.jws.drafts;

public class Draft_6455 {
    private final Object[] mExtensions;

    public Draft_6455(Object... extensions) {
        // Extensions are stored but never applied in this stub.
        mExtensions = extensions;
    }
}
