package com.alibaba.snsauth.user.ins.sdk.model;

/**
 * Instagram's answer to the access-token request: the token and the user it was given for.
 */
public class TokenInfo {
    public String access_token;
    /**
     * Null until set; check it before getUser().getId(), which would otherwise throw.
     */
    public User user;

    public String getAccess_token() {
        return access_token;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        public String id;

        public String getId() {
            return id;
        }
    }
}
