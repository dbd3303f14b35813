/*
 * Receives the UserManager login outcome started by AccessTokenLoginListener and translates it for
 * that listener's LoginResultListener. On success, the session id, refresh token and expiry, plus
 * the email, user name and user id, are copied into a new SnsLoginInfo. On cancel, a failure with
 * code -1 and the stored SnsAuthInfo is reported instead.
 */
package app.sns.login.api;

import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;
import com.alibaba.sky.auth.snsuser.bean.internal.SnsLoginErrorInfo;
import com.oblalio.module.user.service.pojo.LoginUserInfo;

import org.jetbrains.annotations.NotNull;

import app.login.callback2.LoginCallback;

public class AccessTokenUserInfoListener implements LoginCallback {
    public final AccessTokenLoginListener outer;

    public AccessTokenUserInfoListener(AccessTokenLoginListener accessTokenLoginListener) {
        outer = accessTokenLoginListener;
    }

    @Override
    public void onLoginSuccess(@NotNull LoginUserInfo userInfo) {
        SnsLoginInfo loginInfo = new SnsLoginInfo();
        SnsLoginInfo.AuthInfo authInfo = new SnsLoginInfo.AuthInfo();
        SnsLoginInfo.UserInfo userInfoBean = new SnsLoginInfo.UserInfo();

        authInfo.accessToken = userInfo.getSessionInfo().getSid();
        authInfo.refreshToken = userInfo.getSessionInfo().getRefreshToken();
        authInfo.accessTokenTimeOut = userInfo.getSessionInfo().getSessionExpiredTime();

        userInfoBean.email = userInfo.getBaseInfo().getEmail();
        // The user name is written into lastName, and no other name field is filled.
        userInfoBean.lastName = userInfo.getBaseInfo().getUserName();
        userInfoBean.memberSeq = userInfo.getBaseInfo().getUserId();

        loginInfo.authInfo = authInfo;
        loginInfo.userInfo = userInfoBean;

        outer.listener.onLoginSuccess(loginInfo);
    }

    @Override
    public void onLoginCancel() {
        AccessTokenLoginListener loginListener = outer;
        loginListener.listener.onLoginFailure(SnsLoginErrorInfo.of(-1, "canceled", loginListener.info));
    }
}
