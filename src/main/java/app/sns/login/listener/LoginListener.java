/*
 * Callback for a screen-based login started by LoginLauncher, reporting success, failure or
 * cancellation.
 */
package app.sns.login.listener;

import com.alibaba.sky.auth.snsuser.bean.LoginErrorInfo;
import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo;

public interface LoginListener {
    void onLoginSuccess(SnsLoginInfo loginInfo);
    void onLoginFailure(LoginErrorInfo errorInfo);
    void onLoginCancel();
}
