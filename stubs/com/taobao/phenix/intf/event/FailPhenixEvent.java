// Stand-in for the Phenix failure event (com.taobao.phenix.intf.event.FailPhenixEvent).
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    private final String mUrl;
    private final int mResultCode;

    public FailPhenixEvent(String url, int resultCode) {
        mUrl = url;
        mResultCode = resultCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
