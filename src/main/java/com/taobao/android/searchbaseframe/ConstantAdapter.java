package com.taobao.android.searchbaseframe;

/**
 * What the host tells the framework about itself: network business id, ttid, device id, whether
 * it is a debug build and the server protocol version.
 */
public abstract class ConstantAdapter {
    /**
     * Abstract, so a host must supply every value; none has a default here.
     */
    public abstract int getNetworkBizId();

    public abstract String getTtid();

    public abstract String getUtdid();

    public abstract boolean isDebug();

    public abstract String getServerVersion();
}
