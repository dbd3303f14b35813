/*
 * Holds a logged-in user's tokens and profile fields, and toString renders them as JSON through
 * JsonUtil.
 */
package com.alibaba.sky.auth.user.pojo;

import androidx.annotation.Nullable;

import app.sns.util.JsonUtil;

public class LoginInfo {
    /**
     * refresh token
     */
    public String refreshToken;
    /**
     * 有效期
     */
    public long accessTokenTimeOut;
    /**
     * 服务token
     */
    public String accessToken;
    public long authorizedTimeLocal;
    public String aliId;

    public long companyId; // 公司Id
    public String firstName; // 用户firstName
    public String lastName; // 用户lastName
    public String email; // 用户email
    @Nullable
    public String loginId; // 用户登录名

    public long memberSeq; // 会员id
    public String adminSeq; // 子账号Id
    public String portraitUrl; // 头像Url
    public String isAdmin; // 子账号标识
    public boolean guestAccount;
    public String gender;

    /**
     * Deprecated and nullable, so readers must handle null.
     */
    @Deprecated
    @Nullable
    public String accountId;

    @Override
    public String toString() {
        // Any Throwable from JSON conversion produces an empty string, so toString never throws.
        try {
            return JsonUtil.toJson(this);
        } catch (Throwable e) {
            return "";
        }
    }
}
