/*
 * Runs handleTokenIsInvalid for the callback's plugin and email in doInBackground, so the blocking
 * token retry stays off the main thread.
 */
package com.alibaba.snsauth.user.google;

import android.os.AsyncTask;

class TokenResetTask extends AsyncTask<String, Integer, String> {

    public final AuthLoginUserInfoCallback callback;

    TokenResetTask(AuthLoginUserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        callback.plugin.handleTokenIsInvalid(callback.email);
        return null;
    }

}
