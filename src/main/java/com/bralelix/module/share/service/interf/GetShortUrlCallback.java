/*
 * Declares the callback for a short-URL request: on success it receives the target URL, and on
 * failure an error type and message.
 */
package com.bralelix.module.share.service.interf;

public interface GetShortUrlCallback {

    int OTHER_ERROR = 99;

    void onGetSuccess(String targetUrl);

    void onFailed(int type, String errorMsg);
}
