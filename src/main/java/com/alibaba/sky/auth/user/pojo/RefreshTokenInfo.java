/*
 * Holds the tokens, authorization time and ids of a refreshed login, and gives its JSON form
 * through toString.
 */
package com.alibaba.sky.auth.user.pojo;

import app.sns.util.JsonUtil;

public class RefreshTokenInfo {
    /**
     * 认证有效时间
     */
    public long accessTokenTimeOut;
    /**
     * 认证服务令牌
     */
    public String accessToken;
    /**
     * 认证授权时间
     */
    public long authorizedTimeLocal;
    /**
     * 认证授权时间（String）
     */
    public String authorizedDate;
    /**
     * aliId
     */
    public String aliId;
    /**
     * 刷新token
     */
    public String refreshToken;

    /**
     * memberSeq
     */
    public String memberSeq;

    @Override
    public String toString() {
        // If JSON conversion throws anything, an empty string is returned.
        try {
            return JsonUtil.toJson(this);
        } catch (Throwable e) {
            return "";
        }
    }

}
