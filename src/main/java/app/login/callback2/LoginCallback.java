/*
 * Reports a login outcome: success with user info, which must be non-null, or cancellation.
 */
package app.login.callback2;

import com.oblalio.module.user.service.pojo.LoginUserInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Description:登录回调
 */
public interface LoginCallback {

    void onLoginSuccess(@NotNull LoginUserInfo loginUserInfo);

    void onLoginCancel();
}
