// Stand-in for the launcher SDK's LoginState.
package com.taobao.android.launcher.common.api.runtime;

public class LoginState {
    public boolean isLogin;
}
