/*
 * Mutable holder for access and refresh tokens, the access token timeout and a local authorization
 * time, plus aliId and accountId.
 */
package com.alibaba.sky.auth.user.pojo;

/**
 * Every field is public, so direct writes skip the setters; the getters and setters only read and
 * assign.
 */
public class AuthInfo{
    public String accessToken;
    public long accessTokenTimeout;
    public String refreshToken;
    public long authorizedTimeLocal;

    /**
     * The constructor does not set these two fields, so their getters return null until setAliId
     * or setAccountId is called.
     */
    public String aliId;
    public String accountId;
    public AuthInfo(String accessToken, long accessTokenTimeout, String refreshToken, long authorizedTimeLocal) {
        this.accessToken = accessToken;
        this.accessTokenTimeout = accessTokenTimeout;
        this.refreshToken = refreshToken;
        this.authorizedTimeLocal = authorizedTimeLocal;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenTimeout() {
        return accessTokenTimeout;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAliId() {
        return aliId;
    }

    public long getAuthorizedTimeLocal() {
        return authorizedTimeLocal;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenTimeout(long accessTokenTimeout) {
        this.accessTokenTimeout = accessTokenTimeout;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAliId(String aliId) {
        this.aliId = aliId;
    }

    public void setAuthorizedTimeLocal(long authorizedTimeLocal) {
        this.authorizedTimeLocal = authorizedTimeLocal;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
