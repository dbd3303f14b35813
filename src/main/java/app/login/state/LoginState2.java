/*
 * Adds the logged-in user's info to AccountState; the login screen passes that user to the success
 * callback.
 */
package app.login.state;

import com.oblalio.module.user.service.pojo.LoginUserInfo;

public class LoginState2 extends AccountState{

    public LoginUserInfo userInfo;

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
