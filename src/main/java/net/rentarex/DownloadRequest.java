package net.rentarex;

import g.a.l_2;

/**
 * A download request for the network SDK: the URL with its connect and read timeouts (ms) and
 * retry count.
 */
public class DownloadRequest implements l_2 {
    private final String mUrl;
    private int mConnectTimeout;
    private int mReadTimeout;
    private int mRetryTime;

    public DownloadRequest(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void l(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    @Override
    public void e(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    @Override
    public void m(int retryTime) {
        mRetryTime = retryTime;
    }

    @Override
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return mReadTimeout;
    }

    @Override
    public int getRetryTime() {
        return mRetryTime;
    }
}
