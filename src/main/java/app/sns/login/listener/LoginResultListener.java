/*
 * Callback for the server-side login in SnsUserApi, where cancellation arrives as a failure.
 */
package app.sns.login.listener;

import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;
import com.alibaba.sky.auth.snsuser.bean.internal.SnsLoginErrorInfo;

public interface LoginResultListener {
    void onLoginSuccess(SnsLoginInfo loginInfo);
    void onLoginFailure(SnsLoginErrorInfo error);
}
