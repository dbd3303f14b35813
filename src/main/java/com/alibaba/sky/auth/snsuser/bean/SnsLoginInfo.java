/*
 * Login result handed to listeners on success, grouping user profile, session tokens and an
 * optional bind result. The static of() builds it from an auth record and a logged-in user: the
 * session id becomes the access token, the session expiry its timeout, and the refresh token is
 * copied across. Names and email come from the auth record, and memberSeq from the user's id.
 * Fields that of() does not set keep Java defaults, so snsBindResult stays null and newRegister
 * false.
 */
package com.alibaba.sky.auth.snsuser.bean;

import com.alibaba.snsauth.user.bean.SnsAuthInfo;
import com.oblalio.module.user.service.pojo.LoginUserInfo;

public class SnsLoginInfo {

    public static class UserInfo {

        public String adminSeq;

        public String aliId;

        public long companyId;

        public String email;

        public String firstName;

        public String gender;

        public String loginId;

        public String portraitUrl;

        public Long memberSeq;

        public String lastName;

        public String isAdmin;

        public boolean guestAccount;
    }

    public static class AuthInfo {

        public long accessTokenTimeOut;

        public long refreshTokenTimeOut;

        public String accessToken;

        public String refreshToken;

        public long authorizedTimeLocal;
    }

    /**
     * Separate from the top-level SnsBindResult bean; this nested type only carries a bind email
     * and a state code.
     */
    public static class SnsBindResult {

        public String bindEmail;

        public String stateCode;
    }

    public UserInfo userInfo;

    public AuthInfo authInfo;

    public SnsBindResult snsBindResult;

    public boolean newRegister;

    /**
     * Both arguments must be non-null, and loginUserInfo's session and base info are dereferenced
     * without checks.
     */
    public static SnsLoginInfo of(SnsAuthInfo snsAuthInfo, LoginUserInfo loginUserInfo) {
        AuthInfo authInfo = new AuthInfo();
        authInfo.accessToken = loginUserInfo.getSessionInfo().getSid();
        authInfo.accessTokenTimeOut = loginUserInfo.getSessionInfo().getSessionExpiredTime();
        authInfo.refreshToken = loginUserInfo.getSessionInfo().getRefreshToken();

        UserInfo userInfo = new UserInfo();
        userInfo.lastName = snsAuthInfo.lastName;
        userInfo.firstName = snsAuthInfo.firstName;
        userInfo.email = snsAuthInfo.email;
        userInfo.memberSeq = loginUserInfo.getBaseInfo().getUserId();

        SnsLoginInfo snsLoginInfo = new SnsLoginInfo();
        snsLoginInfo.authInfo = authInfo;
        snsLoginInfo.userInfo = userInfo;
        return snsLoginInfo;
    }


}
