package app.net;

import anet.channel.session.TnetSpdySession;

/**
 * Callback for data receiving and error handling
 *
 */
public interface SessionCallback {

    void onDataReceive(TnetSpdySession session, byte[] data, int offset, int length);

    /**
     * isSessionInvalid tells whether the error left the session unusable, as opposed to failing
     * one channel.
     */
    void onException(int channelId, int errorCode, boolean isSessionInvalid, String msg);
}
