/*
 * Serializable login result that combines tokens, identifiers, reopen links and a nested UserInfo
 * profile, and serializes itself to JSON in toString.
 */
package com.alibaba.sky.auth.user.pojo;

import app.sns.util.JsonUtil;
import app.util.Logger;

import java.io.Serializable;

public class SafeAuthLoginInfo implements Serializable {

    private static final String TAG = SafeAuthLoginInfo.class.getSimpleName();

    public String memberId;
    public String accessToken;
    public long accessTokenTimeout;
    public String resourceOwnerId;
    public String aliId;
    public String accountId;
    public long authorizedTimeLocal;
    public String authorizedDate;
    public String refreshToken;
    /**
     * Stored as a String, while accessTokenTimeout is a long.
     */
    public String refreshTokenTimeout;
    public String rubbishReopenLink;
    public String stolenReopenLink;
    public UserInfo accountInfo;

    @Override
    public String toString() {
        // On failure the error is logged under TAG, the class simple name, and an empty string is
        // returned.
        try {
            return JsonUtil.toJson(this);
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        return "";
    }

}
