/*
 * Receives the outcome of a login: an error, the full auth info on success, or an authorization
 * code.
 */
package sns.auth.core.callback;

import com.alibaba.snsauth.user.bean.AuthErrorInfo;
import com.alibaba.snsauth.user.bean.SnsAuthInfo;

/**
 * SnsAuthCallback 抽象了接口所有SSO登录方式的回调接口
 */
public interface SnsAuthCallback {
    void onError(AuthErrorInfo error);

    void onSuccess(SnsAuthInfo authInfo);

    void onAuthCode(String authCode);
}
